/*
 * Room data-access declarations for routines_table: filtered LiveData lists, blocking loads by id
 * or category, updates of single columns, and deletes that remove only the rows their WHERE
 * clauses match.
 */
package com.dradetro.android.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dradetro.android.models.Routine;

import java.util.List;

@Dao
public interface RoutinesDao {

    /**
     * Get the active or enabled routines, one per title.
     */
    @Query("SELECT * FROM routines_table WHERE isActive = 1 OR isEnabled = 1 " +
            "GROUP BY title " +
            "ORDER BY isActive DESC, title ASC")
    LiveData<List<Routine>> loadRoutines();

    /**
     * As in loadRoutines, GROUP BY title with SELECT * gives one row per title, and SQLite takes
     * that row's other columns from an arbitrary member of the group.
     */
    @Query("SELECT * FROM routines_table WHERE isEnabled = 1 " +
            "GROUP BY title " +
            "ORDER BY title DESC")
    LiveData<List<Routine>> loadAvailableRoutines();

    @Query("SELECT * FROM routines_table WHERE routineCategory = :categoryId AND circadianPhase = :phaseId AND isEnabled = 1 ORDER BY title ASC")
    LiveData<List<Routine>> loadCircadianRoutine(int categoryId, int phaseId);

    /**
     * Lists each category that has at least one routine with a positive scheduleDate, once per
     * category, highest first.
     */
    @Query("SELECT routineCategory FROM ROUTINES_TABLE WHERE scheduleDate > 0 GROUP BY routineCategory ORDER BY routineCategory DESC")
    LiveData<List<Integer>> loadScheduledCategories();

    @Query("SELECT * FROM routines_table ORDER BY id")
    List<Routine> loadListOfRoutines();

    @Query("SELECT * FROM routines_table WHERE id = :id ORDER by id")
    List<Routine> loadRoutinesById(long id);

    /**
     * Deletes only rows that are active, or both enabled and purchased; all other rows stay in the
     * table.
     */
    @Query("DELETE FROM routines_table WHERE (isActive = 1) OR (isEnabled = 1 AND isPurchased = 1)")
    void deleteAllRoutines();

    @Query("DELETE FROM routines_table WHERE isPurchased = 1")
    void deletePurchasedRoutines();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public List<Long> insertRoutines(List<Routine> prescription);

    /**
     * Uses the default ABORT strategy, so inserting a key that already exists throws instead of
     * replacing the row.
     */
    @Insert
    public long insertRoutineSchedule(Routine routine);

    @Query("UPDATE routines_table SET scheduleDate =:scheduleDate WHERE id = :id")
    public int updateReminderTime(long id, long scheduleDate);

    /**
     * Sets isActive on one routine and returns the number of rows changed, which is 0 when no row
     * has the id.
     */
    @Query("UPDATE routines_table SET isActive =:active WHERE id = :id")
    public int updateActiveState(long id, boolean active);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public int updateRoutines(List<Routine> routines);

    /**
     * Clears isComplete for one routine; returns 0 when no row has the id.
     */
    @Query("UPDATE routines_table SET isComplete = 0 WHERE id = :id")
    public int updateRoutineStatus(long id);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public int updateRoutine(Routine routine);

    @Query("DELETE FROM routines_table WHERE routineCategory = :category")
    public int deleteRoutinesByCategory(int category);

    @Query("SELECT * FROM routines_table WHERE routineCategory = :category")
    public List<Routine> loadRoutinesByCategory(int category);

    /**
     * Returns one flag per row in no stated order, so the flags cannot be matched back to
     * routines.
     */
    @Query("SELECT isComplete FROM routines_table")
    public List<Boolean> getCompletionStatus();

}
