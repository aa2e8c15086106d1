/*
 * Room data-access declarations for sleep_time_table: a blocking read of the highest-id row, a
 * LiveData of all rows highest id first, plus update, delete-all and replacing inserts.
 */
package com.dradetro.android.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dradetro.android.models.SleepTimeData;

import java.util.List;

@Dao
public interface SleepTimeDataDao {

    /**
     * Returns null when the table is empty; the query runs on the calling thread.
     */
    @Query("SELECT * FROM sleep_time_table ORDER BY id DESC LIMIT 1")
    SleepTimeData loadLastSleepTimeData();

    @Query("SELECT * FROM sleep_time_table ORDER BY id DESC")
    LiveData<List<SleepTimeData>> loadSleepTimeData();

    @Update
    public int updateSleepTimeData(SleepTimeData sleepTimeData);

    /**
     * Returns the number of rows removed.
     */
    @Query("DELETE FROM sleep_time_table")
    public int deleteAllSleepTimes();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public long insertSleepTimeData(SleepTimeData sleepTimeData);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public List<Long> insertSleepTimeDataList(List<SleepTimeData> sleepTimeData);

}
