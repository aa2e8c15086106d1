/*
 * Declares the Room methods for the totlern_library table. Lookups by id, routine or program_code
 * return LiveData of a single entry. Lookups by type, by parent, or with no filter return lists
 * sorted by title_en. The table can be cleared, and entries are written with inserts that replace
 * rows on key conflict.
 */
package com.dradetro.android.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dradetro.android.models.LibraryData;

import java.util.List;

@Dao
public interface LibraryDataDao {

    /**
     * For a single-entry LiveData, Room emits the first matching row, or null when no row matches;
     * this holds for every single-entry lookup here.
     */
    @Query("SELECT * FROM totlern_library WHERE id = :id")
    LiveData<LibraryData> loadLibraryDataById(int id);

    @Query("SELECT * FROM totlern_library WHERE type = :type ORDER BY title_en ASC")
    LiveData<List<LibraryData>> loadLibraryDataByType(int type);

    @Query("SELECT * FROM totlern_library WHERE routine = :routine")
    LiveData<LibraryData> loadLibraryDataByRoutine(int routine);

    @Query("SELECT * FROM totlern_library WHERE program_code = :programCode")
    LiveData<LibraryData> loadLibraryDataByProgramCode(int programCode);

    @Query("SELECT * FROM totlern_library ORDER BY title_en ASC")
    LiveData<List<LibraryData>> loadAllLibraryData();

    /**
     * Returns a plain list instead of LiveData, so the query runs once on the calling thread and
     * is not re-run when the table changes.
     */
    @Query("SELECT * FROM totlern_library WHERE parent = :parent ORDER BY title_en ASC")
    List<LibraryData> loadLibraryDataByParent(int parent);

    @Query("DELETE FROM totlern_library")
    void clearLibraryData();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLibraryDataList(List<LibraryData> libraryDataList);

    /**
     * Implemented as an insert with REPLACE, so an entry whose key is absent is added rather than
     * ignored, and a matching row is deleted and written again.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void updateLibraryData(LibraryData libraryData);
}
