/*
 * Lets Room store SparseIntArray values as Gson JSON text and rebuild them when read.
 */
package com.dradetro.android.database;

import android.util.SparseIntArray;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class RoomSparseIntArrayConverter {

  @TypeConverter
  public static SparseIntArray fromString(String value) {
    // SparseIntArray is not generic, so this token gives the same type as SparseIntArray.class.
    Type listType = new TypeToken<SparseIntArray>() {
    }.getType();
    return new Gson().fromJson(value, listType);
  }

  @TypeConverter
  public static String fromSparseArray(SparseIntArray list) {
    Gson gson = new Gson();
    return gson.toJson(list);
  }
}
