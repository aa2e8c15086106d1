/*
 * Declares the Room methods for the night_time table, in the same shape as the daytime methods.
 * Inserts replace rows on key conflict, an update matches rows by id, one call clears the table,
 * and reads list rows newest id first.
 */
package com.dradetro.android.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dradetro.android.models.NightTimeData;

import java.util.List;

@Dao
public interface NightTimeDataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertNightTimeRecords(List<NightTimeData> daytimeData);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertNightTimeRecord(NightTimeData nightTimeData);

    /**
     * Writes every column of the record to the row with the same id and returns the number of rows
     * changed, which is 0 when none matches.
     */
    @Update
    int updateExistingNightRating(NightTimeData nightTimeData);

    @Query("DELETE FROM night_time")
    void deleteAllNightTimeRecord();

    @Query("SELECT * FROM night_time ORDER BY id DESC LIMIT :limit")
    LiveData<List<NightTimeData>> loadNightTimeRecords(int limit);

    @Query("SELECT * FROM night_time ORDER BY id DESC")
    LiveData<List<NightTimeData>> loadAllNightTimeRecords();

    /**
     * Observable form of the newest row; it re-emits after writes to night_time, and emits null
     * while the table is empty.
     */
    @Query("SELECT * FROM night_time ORDER BY id DESC LIMIT 1")
    LiveData<NightTimeData> loadLastNightRatingData();

    /**
     * Same query as loadLastNightRatingData but run once on the calling thread, returning null for
     * an empty table.
     */
    @Query("SELECT * FROM night_time ORDER BY id DESC LIMIT 1")
    NightTimeData loadLastNightRating();
}
