/*
 * Declares the Room methods for the isi_test_result table: one insert that replaces a row with the
 * same key, and one read that watches all rows in ascending id order.
 */
package com.dradetro.android.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dradetro.android.models.IsiTestResult;

import java.util.List;

@Dao
public interface IsiTestResultDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertIsiTestResult(IsiTestResult isiTestResult);

    @Query("SELECT * FROM isi_test_result ORDER BY id ASC")
    LiveData<List<IsiTestResult>> loadIsiTestResult();
}
