/*
 * Room data-access declarations for routine_format: lookups by id, an enabled-only list ordered by
 * routine_category descending, whole-table reads, updates, replacing inserts and a full delete.
 */
package com.dradetro.android.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dradetro.android.models.RoutineFormat;

import java.util.List;

@Dao
public interface RoutineFormatDao {

    @Query("SELECT * FROM routine_format WHERE isEnabled = 1 ORDER BY routine_category DESC")
    LiveData<List<RoutineFormat>> loadRoutineFormat();

    /**
     * Unlike loadRoutineFormat(), this includes disabled formats and applies no ordering.
     */
    @Query("SELECT * FROM routine_format")
    LiveData<List<RoutineFormat>> loadAnalysisFormat();

    @Query("SELECT * FROM routine_format WHERE id = :id")
    LiveData<RoutineFormat> loadRoutineFormat(int id);

    @Query("SELECT * FROM routine_format")
    public List<RoutineFormat> loadFormats();

    @Query("SELECT * FROM routine_format WHERE id = :id")
    LiveData<RoutineFormat> getSpecificFormat(int id);

    /**
     * Blocking form of getSpecificFormat; it returns null when no row has the id.
     */
    @Query("SELECT * FROM routine_format WHERE id = :id")
    public RoutineFormat getFormat(int id);

    @Update
    public void updateRoutineFormats(List<RoutineFormat> formats);

    @Update
    public void updateRoutineFormat(RoutineFormat format);

    /**
     * REPLACE overwrites a format whose key already exists; returns the row ids in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public List<Long> insertFormats(List<RoutineFormat> formats);

    @Query("DELETE FROM routine_format")
    public void deleteAllRoutineFormat();

}
