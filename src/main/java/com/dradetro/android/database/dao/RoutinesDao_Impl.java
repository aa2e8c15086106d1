/*
 * Stores, changes and reads rows of the routine_schedule table, turning each row into a Routine
 * and back. Every write method checks that it is not inside a suspending transaction, runs its
 * statement inside a database transaction, and marks it successful before ending it, so a failure
 * rolls the write back. Parameterless and single-argument writes reuse precompiled
 * SharedSQLiteStatement objects, which are acquired, bound, run and then released in a finally
 * block. Reads either return a list at once or return LiveData that re-runs its query whenever
 * routine_schedule changes.
 */
package com.dradetro.android.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dradetro.android.models.Routine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements RoutinesDao on top of a single RoomDatabase passed to the constructor. All state is
 * that database handle and the statements and adapters built from it, so one instance can serve
 * every caller of that database.
 */
@SuppressWarnings("unchecked")
public final class RoutinesDao_Impl implements RoutinesDao {
  /**
   * Database every statement, transaction and query in this class runs against; also the source of
   * the invalidation tracker used by the LiveData reads.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole Routine objects with INSERT OR REPLACE; used by both insert methods, for one
   * routine and for a list.
   */
  private final EntityInsertionAdapter<Routine> __insertionAdapterOfRoutine;

  /**
   * Rewrites every column of the row whose id matches the given Routine; used by both update
   * methods, which return how many rows changed.
   */
  private final EntityDeletionOrUpdateAdapter<Routine> __updateAdapterOfRoutine;

  /**
   * Marks one routine completed and not missed; shared so the compiled statement can be reused
   * across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRoutineStatus;

  /**
   * Empties routine_schedule with no condition.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRoutines;

  /**
   * Deletes every row whose category equals the bound value.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRoutinesByCategory;

  /**
   * Sets isAlarmActive for one id; the flag is bound first and the id second.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveState;

  /**
   * Sets reminderTime for one id; the new time is bound first and the id second.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateReminderTime;

  /**
   * Deletes rows whose category is outside 0, 1 and 2.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePurchasedRoutines;

  /**
   * Builds the two entity adapters and six shared statements once. Each anonymous subclass only
   * supplies its SQL text and, for the adapters, how to bind a Routine, so the statements are
   * compiled from these strings when first used rather than here.
   */
  public RoutinesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoutine = new EntityInsertionAdapter<Routine>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so a new Routine with id 0 is inserted
        // without an explicit id, while a nonzero id is written as given. OR REPLACE means a row
        // that breaks a uniqueness rule, such as an existing id, is replaced instead of failing
        // the insert.
        return "INSERT OR REPLACE INTO `routine_schedule` (`id`,`titleResId`,`descResId`,`questionResId`,`timeText`,`issuedTime`,`category`,`reminderTime`,`isCompleted`,`isAlarmActive`,`isRoutineMissed`,`isRoutineExpired`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Routine value) {
        // Bind positions 1 to 12 must follow the column order in the INSERT text exactly; swapping
        // two binds would store values in the wrong columns without any error.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTitleResId());
        stmt.bindLong(3, value.getDescResId());
        stmt.bindLong(4, value.getQuestionResId());
        // timeText is the only column bound as text and the only one that can be NULL; a null
        // string is bound as SQL NULL rather than passed to bindString.
        if (value.getTimeText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTimeText());
        }
        stmt.bindLong(6, value.getIssuedTime());
        stmt.bindLong(7, value.getCategory());
        stmt.bindLong(8, value.getReminderTime());
        final int _tmp;
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false; the
        // read methods turn any nonzero value back into true.
        _tmp = value.isCompleted() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isAlarmActive() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isRoutineMissed() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isRoutineExpired() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
      }
    };
    this.__updateAdapterOfRoutine = new EntityDeletionOrUpdateAdapter<Routine>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops and undoes the statement on a constraint conflict. The id is both
        // set and used in WHERE, so the row keeps the same id and only the other eleven columns
        // change in practice.
        return "UPDATE OR ABORT `routine_schedule` SET `id` = ?,`titleResId` = ?,`descResId` = ?,`questionResId` = ?,`timeText` = ?,`issuedTime` = ?,`category` = ?,`reminderTime` = ?,`isCompleted` = ?,`isAlarmActive` = ?,`isRoutineMissed` = ?,`isRoutineExpired` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Routine value) {
        // Positions 1 to 12 mirror the insert binding; position 13 feeds the WHERE clause.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTitleResId());
        stmt.bindLong(3, value.getDescResId());
        stmt.bindLong(4, value.getQuestionResId());
        if (value.getTimeText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTimeText());
        }
        stmt.bindLong(6, value.getIssuedTime());
        stmt.bindLong(7, value.getCategory());
        stmt.bindLong(8, value.getReminderTime());
        final int _tmp;
        _tmp = value.isCompleted() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isAlarmActive() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isRoutineMissed() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isRoutineExpired() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
        // The WHERE id comes from the same Routine, so an object whose id is not in the table
        // updates nothing and counts as 0 changed rows.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfUpdateRoutineStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets both flags in one statement, so a routine can never be left completed and still
        // missed by this call.
        final String _query = "UPDATE routine_schedule SET isCompleted = 1, isRoutineMissed = 0 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllRoutines = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM routine_schedule";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRoutinesByCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM routine_schedule WHERE category = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateActiveState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE routine_schedule SET isAlarmActive = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReminderTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE routine_schedule SET reminderTime = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePurchasedRoutines = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps only categories 0, 1 and 2; any other category value, including negatives, is
        // deleted.
        final String _query = "DELETE FROM routine_schedule WHERE category NOT IN (0, 1, 2)";
        return _query;
      }
    };
  }

  @Override
  public long insertRoutineSchedule(final Routine routine) {
    // Throws if called from inside a suspending transaction, where this blocking call must not
    // run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the inserted row, which for id 0 is the id chosen by
      // the table rather than 0.
      final long _result = __insertionAdapterOfRoutine.insertAndReturnId(routine);
      // Must come before endTransaction in finally; if an exception skips this line,
      // endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertRoutines(final List<Routine> routines) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in the same order as the input list, one per routine; the whole list is
      // written in one transaction, so a failure part way leaves none of them stored.
      final List<Long> _result = __insertionAdapterOfRoutine.insertAndReturnIdsList(routines);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateRoutines(final List<Routine> routines) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the update once per routine and sums the changed-row counts; for
      // example three routines of which one has an unknown id give 2.
      _total +=__updateAdapterOfRoutine.handleMultiple(routines);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateRoutine(final Routine routine) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Returns 1 when a row with that id exists and 0 when none does.
      _total +=__updateAdapterOfRoutine.handle(routine);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateRoutineStatus(final long routineId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts; binding resets for each
    // acquire, so the id from an earlier call does not carry over.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRoutineStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, routineId);
    __db.beginTransaction();
    try {
      // Returns the number of rows changed: 1 when the id exists, 0 when it does not, even if the
      // row was already completed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released only after endTransaction so the shared statement is free for the next caller
      // even when the update throws.
      __preparedStmtOfUpdateRoutineStatus.release(_stmt);
    }
  }

  @Override
  public void deleteAllRoutines() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRoutines.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded; callers get no result, and an empty table simply
      // deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllRoutines.release(_stmt);
    }
  }

  @Override
  public int deleteRoutinesByCategory(final int category) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRoutinesByCategory.acquire();
    int _argIndex = 1;
    // The category is bound as a long; every row with that category goes, and the returned count
    // says how many.
    _stmt.bindLong(_argIndex, category);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRoutinesByCategory.release(_stmt);
    }
  }

  @Override
  public int updateActiveState(final long routineId, final boolean isAlarmActive) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveState.acquire();
    int _argIndex = 1;
    final int _tmp;
    // The flag is stored as 1 or 0 in position 1 and the id goes in position 2, matching the order
    // of the placeholders in the SQL, not the order of the method parameters.
    _tmp = isAlarmActive ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, routineId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateActiveState.release(_stmt);
    }
  }

  @Override
  public int updateReminderTime(final long routineId, final long newTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReminderTime.acquire();
    int _argIndex = 1;
    // newTime fills position 1 and routineId position 2; reversing them would look up a row by the
    // time value instead.
    _stmt.bindLong(_argIndex, newTime);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, routineId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateReminderTime.release(_stmt);
    }
  }

  @Override
  public void deletePurchasedRoutines() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePurchasedRoutines.acquire();
    __db.beginTransaction();
    try {
      // As in deleteAllRoutines, the number of removed rows is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePurchasedRoutines.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Routine>> loadAvailableRoutines() {
    // Leaves out rows whose isRoutineExpired is nonzero and sorts by reminderTime ascending; rows
    // with equal times come back in no set order.
    final String _sql = "SELECT * FROM routine_schedule WHERE isRoutineExpired = 0 ORDER BY reminderTime";
    // The query object is taken from a shared pool with zero arguments and kept for as long as the
    // LiveData lives, since each refresh reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches routine_schedule only and re-runs call() on a background executor
    // whenever that table changes; false means the query is not wrapped in its own transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"routine_schedule"}, false, new Callable<List<Routine>>() {
      @Override
      public List<Routine> call() throws Exception {
        // Each refresh opens a fresh cursor over the kept query; the cursor is closed in finally
        // so an exception during mapping does not leak it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per refresh, so SELECT * column order does
          // not matter; a missing column throws instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitleResId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleResId");
          final int _cursorIndexOfDescResId = CursorUtil.getColumnIndexOrThrow(_cursor, "descResId");
          final int _cursorIndexOfQuestionResId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionResId");
          final int _cursorIndexOfTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "timeText");
          final int _cursorIndexOfIssuedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedTime");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTime");
          final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
          final int _cursorIndexOfIsAlarmActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isAlarmActive");
          final int _cursorIndexOfRoutineMissed = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoutineMissed");
          final int _cursorIndexOfIsRoutineExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoutineExpired");
          // getCount presizes the list to the number of rows, so an empty table returns an empty
          // list, never null.
          final List<Routine> _result = new ArrayList<Routine>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Routine _item;
            _item = new Routine();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setTitleResId(_cursor.getInt(_cursorIndexOfTitleResId));
            _item.setDescResId(_cursor.getInt(_cursorIndexOfDescResId));
            _item.setQuestionResId(_cursor.getInt(_cursorIndexOfQuestionResId));
            // timeText is read with getString, so a NULL stored by the insert comes back as null.
            _item.setTimeText(_cursor.getString(_cursorIndexOfTimeText));
            _item.setIssuedTime(_cursor.getLong(_cursorIndexOfIssuedTime));
            _item.setCategory(_cursor.getInt(_cursorIndexOfCategory));
            _item.setReminderTime(_cursor.getLong(_cursorIndexOfReminderTime));
            final boolean _tmpCompleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCompleted);
            // Any nonzero stored value reads as true, so only 0 gives false.
            _tmpCompleted = _tmp != 0;
            _item.setCompleted(_tmpCompleted);
            final boolean _tmpIsAlarmActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAlarmActive);
            _tmpIsAlarmActive = _tmp_1 != 0;
            _item.setAlarmActive(_tmpIsAlarmActive);
            final boolean _tmpRoutineMissed;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfRoutineMissed);
            _tmpRoutineMissed = _tmp_2 != 0;
            _item.setRoutineMissed(_tmpRoutineMissed);
            final boolean _tmpIsRoutineExpired;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRoutineExpired);
            _tmpIsRoutineExpired = _tmp_3 != 0;
            _item.setRoutineExpired(_tmpIsRoutineExpired);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query only when the callable itself is garbage collected, since the
      // LiveData may need it again at any time before that.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Routine>> loadRoutines() {
    // Same mapping as loadAvailableRoutines but with no expiry filter, so expired routines are
    // included in reminderTime order.
    final String _sql = "SELECT * FROM routine_schedule ORDER BY reminderTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"routine_schedule"}, false, new Callable<List<Routine>>() {
      @Override
      public List<Routine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitleResId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleResId");
          final int _cursorIndexOfDescResId = CursorUtil.getColumnIndexOrThrow(_cursor, "descResId");
          final int _cursorIndexOfQuestionResId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionResId");
          final int _cursorIndexOfTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "timeText");
          final int _cursorIndexOfIssuedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedTime");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTime");
          final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
          final int _cursorIndexOfIsAlarmActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isAlarmActive");
          final int _cursorIndexOfRoutineMissed = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoutineMissed");
          final int _cursorIndexOfIsRoutineExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoutineExpired");
          final List<Routine> _result = new ArrayList<Routine>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Routine _item;
            _item = new Routine();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setTitleResId(_cursor.getInt(_cursorIndexOfTitleResId));
            _item.setDescResId(_cursor.getInt(_cursorIndexOfDescResId));
            _item.setQuestionResId(_cursor.getInt(_cursorIndexOfQuestionResId));
            _item.setTimeText(_cursor.getString(_cursorIndexOfTimeText));
            _item.setIssuedTime(_cursor.getLong(_cursorIndexOfIssuedTime));
            _item.setCategory(_cursor.getInt(_cursorIndexOfCategory));
            _item.setReminderTime(_cursor.getLong(_cursorIndexOfReminderTime));
            final boolean _tmpCompleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCompleted);
            _tmpCompleted = _tmp != 0;
            _item.setCompleted(_tmpCompleted);
            final boolean _tmpIsAlarmActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAlarmActive);
            _tmpIsAlarmActive = _tmp_1 != 0;
            _item.setAlarmActive(_tmpIsAlarmActive);
            final boolean _tmpRoutineMissed;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfRoutineMissed);
            _tmpRoutineMissed = _tmp_2 != 0;
            _item.setRoutineMissed(_tmpRoutineMissed);
            final boolean _tmpIsRoutineExpired;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRoutineExpired);
            _tmpIsRoutineExpired = _tmp_3 != 0;
            _item.setRoutineExpired(_tmpIsRoutineExpired);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Routine> loadListOfRoutines() {
    // Blocking read of every row in reminderTime order; it runs on the calling thread, unlike the
    // LiveData version built from the same SQL.
    final String _sql = "SELECT * FROM routine_schedule ORDER BY reminderTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checked before querying so a blocking read is not started inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitleResId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleResId");
      final int _cursorIndexOfDescResId = CursorUtil.getColumnIndexOrThrow(_cursor, "descResId");
      final int _cursorIndexOfQuestionResId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionResId");
      final int _cursorIndexOfTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "timeText");
      final int _cursorIndexOfIssuedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedTime");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTime");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
      final int _cursorIndexOfIsAlarmActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isAlarmActive");
      final int _cursorIndexOfRoutineMissed = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoutineMissed");
      final int _cursorIndexOfIsRoutineExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoutineExpired");
      final List<Routine> _result = new ArrayList<Routine>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Routine _item;
        _item = new Routine();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setTitleResId(_cursor.getInt(_cursorIndexOfTitleResId));
        _item.setDescResId(_cursor.getInt(_cursorIndexOfDescResId));
        _item.setQuestionResId(_cursor.getInt(_cursorIndexOfQuestionResId));
        _item.setTimeText(_cursor.getString(_cursorIndexOfTimeText));
        _item.setIssuedTime(_cursor.getLong(_cursorIndexOfIssuedTime));
        _item.setCategory(_cursor.getInt(_cursorIndexOfCategory));
        _item.setReminderTime(_cursor.getLong(_cursorIndexOfReminderTime));
        final boolean _tmpCompleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompleted);
        _tmpCompleted = _tmp != 0;
        _item.setCompleted(_tmpCompleted);
        final boolean _tmpIsAlarmActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAlarmActive);
        _tmpIsAlarmActive = _tmp_1 != 0;
        _item.setAlarmActive(_tmpIsAlarmActive);
        final boolean _tmpRoutineMissed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRoutineMissed);
        _tmpRoutineMissed = _tmp_2 != 0;
        _item.setRoutineMissed(_tmpRoutineMissed);
        final boolean _tmpIsRoutineExpired;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRoutineExpired);
        _tmpIsRoutineExpired = _tmp_3 != 0;
        _item.setRoutineExpired(_tmpIsRoutineExpired);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is used only once here, so it goes back to the pool right after the cursor
      // closes.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Integer>> loadScheduledCategories() {
    // Returns one entry per row in table order, so a category used by three routines appears three
    // times.
    final String _sql = "SELECT category FROM routine_schedule";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"routine_schedule"}, false, new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Integer _item;
            // The category is read from column 0; a NULL value is kept as a null element instead
            // of being turned into 0.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getInt(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Boolean> getCompletionStatus() {
    // One Boolean per row with no ORDER BY, so positions in the result have no stated link to
    // reminderTime order.
    final String _sql = "SELECT isCompleted FROM routine_schedule";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Boolean> _result = new ArrayList<Boolean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Boolean _item;
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        // NULL stays null, 0 becomes false and any other value true; for example rows 1, 0 and
        // NULL give true, false and null.
        if (_tmp == null) {
          _item = null;
        } else {
          _item = _tmp != 0;
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Routine>> loadCircadianRoutine(final int startofDay, final int endOfDay) {
    // Matches rows in either of two categories, with no ordering; passing the same value twice
    // simply selects that one category.
    final String _sql = "SELECT * FROM routine_schedule WHERE category = ? OR category = ?";
    // Two placeholders, so the pooled query is acquired with room for two arguments; both are
    // bound once here and reused on every refresh.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The first argument fills position 1 and the second position 2; since the condition is an OR,
    // swapping them returns the same rows.
    _statement.bindLong(_argIndex, startofDay);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endOfDay);
    return __db.getInvalidationTracker().createLiveData(new String[]{"routine_schedule"}, false, new Callable<List<Routine>>() {
      @Override
      public List<Routine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitleResId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleResId");
          final int _cursorIndexOfDescResId = CursorUtil.getColumnIndexOrThrow(_cursor, "descResId");
          final int _cursorIndexOfQuestionResId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionResId");
          final int _cursorIndexOfTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "timeText");
          final int _cursorIndexOfIssuedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedTime");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTime");
          final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
          final int _cursorIndexOfIsAlarmActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isAlarmActive");
          final int _cursorIndexOfRoutineMissed = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoutineMissed");
          final int _cursorIndexOfIsRoutineExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoutineExpired");
          final List<Routine> _result = new ArrayList<Routine>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Routine _item;
            _item = new Routine();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setTitleResId(_cursor.getInt(_cursorIndexOfTitleResId));
            _item.setDescResId(_cursor.getInt(_cursorIndexOfDescResId));
            _item.setQuestionResId(_cursor.getInt(_cursorIndexOfQuestionResId));
            _item.setTimeText(_cursor.getString(_cursorIndexOfTimeText));
            _item.setIssuedTime(_cursor.getLong(_cursorIndexOfIssuedTime));
            _item.setCategory(_cursor.getInt(_cursorIndexOfCategory));
            _item.setReminderTime(_cursor.getLong(_cursorIndexOfReminderTime));
            final boolean _tmpCompleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCompleted);
            _tmpCompleted = _tmp != 0;
            _item.setCompleted(_tmpCompleted);
            final boolean _tmpIsAlarmActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAlarmActive);
            _tmpIsAlarmActive = _tmp_1 != 0;
            _item.setAlarmActive(_tmpIsAlarmActive);
            final boolean _tmpRoutineMissed;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfRoutineMissed);
            _tmpRoutineMissed = _tmp_2 != 0;
            _item.setRoutineMissed(_tmpRoutineMissed);
            final boolean _tmpIsRoutineExpired;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRoutineExpired);
            _tmpIsRoutineExpired = _tmp_3 != 0;
            _item.setRoutineExpired(_tmpIsRoutineExpired);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Routine> loadRoutinesById(final long routineId) {
    // Returns a list rather than a single Routine: an empty list when no row has this id,
    // otherwise every matching row.
    final String _sql = "SELECT * FROM routine_schedule WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routineId);
    // Checked after binding and before the cursor opens, so a call from inside a suspending
    // transaction fails before any read.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitleResId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleResId");
      final int _cursorIndexOfDescResId = CursorUtil.getColumnIndexOrThrow(_cursor, "descResId");
      final int _cursorIndexOfQuestionResId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionResId");
      final int _cursorIndexOfTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "timeText");
      final int _cursorIndexOfIssuedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedTime");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTime");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
      final int _cursorIndexOfIsAlarmActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isAlarmActive");
      final int _cursorIndexOfRoutineMissed = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoutineMissed");
      final int _cursorIndexOfIsRoutineExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoutineExpired");
      final List<Routine> _result = new ArrayList<Routine>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Routine _item;
        _item = new Routine();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setTitleResId(_cursor.getInt(_cursorIndexOfTitleResId));
        _item.setDescResId(_cursor.getInt(_cursorIndexOfDescResId));
        _item.setQuestionResId(_cursor.getInt(_cursorIndexOfQuestionResId));
        _item.setTimeText(_cursor.getString(_cursorIndexOfTimeText));
        _item.setIssuedTime(_cursor.getLong(_cursorIndexOfIssuedTime));
        _item.setCategory(_cursor.getInt(_cursorIndexOfCategory));
        _item.setReminderTime(_cursor.getLong(_cursorIndexOfReminderTime));
        final boolean _tmpCompleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompleted);
        _tmpCompleted = _tmp != 0;
        _item.setCompleted(_tmpCompleted);
        final boolean _tmpIsAlarmActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAlarmActive);
        _tmpIsAlarmActive = _tmp_1 != 0;
        _item.setAlarmActive(_tmpIsAlarmActive);
        final boolean _tmpRoutineMissed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRoutineMissed);
        _tmpRoutineMissed = _tmp_2 != 0;
        _item.setRoutineMissed(_tmpRoutineMissed);
        final boolean _tmpIsRoutineExpired;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRoutineExpired);
        _tmpIsRoutineExpired = _tmp_3 != 0;
        _item.setRoutineExpired(_tmpIsRoutineExpired);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Routine> loadRoutinesByCategory(final int category) {
    // Blocking read of all rows with the given category in no stated order; an unused category
    // gives an empty list.
    final String _sql = "SELECT * FROM routine_schedule WHERE category = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, category);
    __db.assertNotSuspendingTransaction();
    // Reads with the same column-by-name mapping as the other full-row queries, so a change to the
    // Routine columns must be made in each of them.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitleResId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleResId");
      final int _cursorIndexOfDescResId = CursorUtil.getColumnIndexOrThrow(_cursor, "descResId");
      final int _cursorIndexOfQuestionResId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionResId");
      final int _cursorIndexOfTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "timeText");
      final int _cursorIndexOfIssuedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedTime");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTime");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
      final int _cursorIndexOfIsAlarmActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isAlarmActive");
      final int _cursorIndexOfRoutineMissed = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoutineMissed");
      final int _cursorIndexOfIsRoutineExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoutineExpired");
      final List<Routine> _result = new ArrayList<Routine>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Routine _item;
        _item = new Routine();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setTitleResId(_cursor.getInt(_cursorIndexOfTitleResId));
        _item.setDescResId(_cursor.getInt(_cursorIndexOfDescResId));
        _item.setQuestionResId(_cursor.getInt(_cursorIndexOfQuestionResId));
        _item.setTimeText(_cursor.getString(_cursorIndexOfTimeText));
        _item.setIssuedTime(_cursor.getLong(_cursorIndexOfIssuedTime));
        _item.setCategory(_cursor.getInt(_cursorIndexOfCategory));
        _item.setReminderTime(_cursor.getLong(_cursorIndexOfReminderTime));
        final boolean _tmpCompleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompleted);
        _tmpCompleted = _tmp != 0;
        _item.setCompleted(_tmpCompleted);
        final boolean _tmpIsAlarmActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAlarmActive);
        _tmpIsAlarmActive = _tmp_1 != 0;
        _item.setAlarmActive(_tmpIsAlarmActive);
        final boolean _tmpRoutineMissed;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRoutineMissed);
        _tmpRoutineMissed = _tmp_2 != 0;
        _item.setRoutineMissed(_tmpRoutineMissed);
        final boolean _tmpIsRoutineExpired;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRoutineExpired);
        _tmpIsRoutineExpired = _tmp_3 != 0;
        _item.setRoutineExpired(_tmpIsRoutineExpired);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query goes back to the pool after the cursor is closed, so each call acquires a fresh
      // one and binds the category again.
      _statement.release();
    }
  }
}
