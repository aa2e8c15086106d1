/*
 * Declares the Room access methods for the daytime_record table. Inserts replace a row whose key
 * conflicts, updates match rows by id, one call clears the table, and reads list rows newest id
 * first, either watched through LiveData or fetched once.
 */
package com.dradetro.android.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dradetro.android.models.DaytimeData;

import java.util.List;

@Dao
public interface DaytimeDataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertDaytimeRecords(List<DaytimeData> daytimeData);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertDaytimeRecord(DaytimeData daytimeData);

    /**
     * Both update methods write every column of the given record to the row with the same id. Each
     * returns the number of rows changed, so 0 means no row had that id.
     */
    @Update
    int updateExistingDayRating(DaytimeData daytimeData);

    @Update
    int updateTodayCompletion(DaytimeData daytimeData);

    @Query("DELETE FROM daytime_record")
    void deleteAllDaytimeRecord();

    @Query("SELECT * FROM daytime_record ORDER BY id DESC LIMIT :limit")
    LiveData<List<DaytimeData>> loadDaytimeRecords(int limit);


    @Query("SELECT * FROM daytime_record ORDER BY id DESC")
    LiveData<List<DaytimeData>> loadAllDaytimeRecords();

    @Query("SELECT * FROM daytime_record ORDER BY id DESC LIMIT 1")
    DaytimeData loadLastDayRating();
}
