/*
 * Lets Room store SparseArray<String> values as Gson JSON text and rebuild them when read.
 */
package com.dradetro.android.database;

import android.util.SparseArray;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class RoomSparseArrayConverter {

  @TypeConverter
  public static SparseArray<String> fromString(String value) {
    // The anonymous TypeToken subclass keeps the String type argument, which erasure would drop
    // from a plain class literal.
    Type listType = new TypeToken<SparseArray<String>>() {
    }.getType();
    return new Gson().fromJson(value, listType);
  }

  @TypeConverter
  public static String fromSparseArray(SparseArray<String> list) {
    Gson gson = new Gson();
    return gson.toJson(list);
  }
}
