/*
 * Reads and updates coach program rows in the smart_coach_program table through the Room database
 * passed to the constructor. The constructor prepares an update matched by id and two reusable
 * UPDATE statements keyed by program_code. Every write runs in its own transaction, commits only
 * when no exception escapes, and returns the number of rows changed. The three readers share one
 * row mapping: eight columns go to the SmartCoachProgram constructor and the id is set afterwards.
 * loadAllCoachPrograms and loadProgram query once on the calling thread, while
 * loadProgramsTodayLive returns LiveData that re-queries whenever the table changes.
 */
package com.dradetro.android.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dradetro.android.models.SmartCoachProgram;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SmartProgramDao_Impl implements SmartProgramDao {
  // Every statement, transaction and query in this class runs against this database.
  private final RoomDatabase __db;

  // Used by updateSmartCoachPrograms to rewrite every column of a row found by its id.
  private final EntityDeletionOrUpdateAdapter<SmartCoachProgram> __updateAdapterOfSmartCoachProgram;

  // Borrowed and released on each call by updateSmartCoachProgramStatus.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSmartCoachProgramStatus;

  // Borrowed and released on each call by updateProgramStartDate.
  private final SharedSQLiteStatement __preparedStmtOfUpdateProgramStartDate;

  public SmartProgramDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__updateAdapterOfSmartCoachProgram = new EntityDeletionOrUpdateAdapter<SmartCoachProgram>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT fails the statement on a constraint violation. Rows are matched only by id, and
        // every other column, including program_code, is overwritten.
        return "UPDATE OR ABORT `smart_coach_program` SET `id` = ?,`action_type` = ?,`program_code` = ?,`time_code` = ?,`start_date` = ?,`days_gap` = ?,`routine_category` = ?,`completion_status` = ?,`coach_day` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SmartCoachProgram value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getActionType());
        stmt.bindLong(3, value.getProgramCode());
        stmt.bindLong(4, value.getTimeCode());
        stmt.bindLong(5, value.getStartDate());
        stmt.bindLong(6, value.getDaysGap());
        stmt.bindLong(7, value.getRoutineCategory());
        final int _tmp;
        // completion_status is stored as 1 for true and 0 for false; the completion_status = 0
        // filter in loadProgram depends on this encoding.
        _tmp = value.getCompletionStatus() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        // getSmartCoachDay fills the coach_day column, and the readers below pass that column back
        // to the constructor.
        stmt.bindLong(9, value.getSmartCoachDay());
        // The tenth parameter fills WHERE id = ?, so the row is located by the entity's id.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfUpdateSmartCoachProgramStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE smart_coach_program SET completion_status = 1 WHERE program_code = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProgramStartDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE smart_coach_program SET start_date = ? WHERE program_code = ?";
        return _query;
      }
    };
  }

  @Override
  public int updateSmartCoachPrograms(final List<SmartCoachProgram> programList) {
    // Same Room check as every other method here: this call must not run inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once for each program and sums the rows changed; a program
      // whose id has no row adds 0. Example: three programs with one unknown id return 2. The
      // shared transaction makes the batch all-or-nothing.
      _total +=__updateAdapterOfSmartCoachProgram.handleMultiple(programList);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateSmartCoachProgramStatus(final int programCode) {
    __db.assertNotSuspendingTransaction();
    // The statement is borrowed before the transaction and released in finally after it ends, so
    // it returns for reuse even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSmartCoachProgramStatus.acquire();
    int _argIndex = 1;
    // Binds the single placeholder in WHERE program_code = ?; parameter indexes start at 1.
    _stmt.bindLong(_argIndex, programCode);
    __db.beginTransaction();
    try {
      // Marks complete every row with this program code, across all coach days. Example: a code
      // stored on four days returns 4, and an unknown code returns 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSmartCoachProgramStatus.release(_stmt);
    }
  }

  @Override
  public int updateProgramStartDate(final long startDate, final int programCode) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgramStartDate.acquire();
    int _argIndex = 1;
    // startDate fills the SET placeholder and programCode fills the WHERE placeholder. Swapping
    // the two indexes would write the code as the date.
    _stmt.bindLong(_argIndex, startDate);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, programCode);
    __db.beginTransaction();
    try {
      // Every row sharing the program code gets the same start date, and the result is the number
      // of those rows.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateProgramStartDate.release(_stmt);
    }
  }

  @Override
  public List<SmartCoachProgram> loadAllCoachPrograms() {
    // There is no ORDER BY, so callers should not rely on the order of the list.
    final String _sql = "SELECT * FROM smart_coach_program";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
      final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "program_code");
      final int _cursorIndexOfTimeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "time_code");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfDaysGap = CursorUtil.getColumnIndexOrThrow(_cursor, "days_gap");
      final int _cursorIndexOfRoutineCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "routine_category");
      final int _cursorIndexOfCompletionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "completion_status");
      final int _cursorIndexOfSmartCoachDay = CursorUtil.getColumnIndexOrThrow(_cursor, "coach_day");
      // Presized to the row count; an empty table gives an empty list.
      final List<SmartCoachProgram> _result = new ArrayList<SmartCoachProgram>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SmartCoachProgram _item;
        final int _tmpActionType;
        _tmpActionType = _cursor.getInt(_cursorIndexOfActionType);
        final int _tmpProgramCode;
        _tmpProgramCode = _cursor.getInt(_cursorIndexOfProgramCode);
        final int _tmpTimeCode;
        _tmpTimeCode = _cursor.getInt(_cursorIndexOfTimeCode);
        final long _tmpStartDate;
        _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
        final int _tmpDaysGap;
        _tmpDaysGap = _cursor.getInt(_cursorIndexOfDaysGap);
        final int _tmpRoutineCategory;
        _tmpRoutineCategory = _cursor.getInt(_cursorIndexOfRoutineCategory);
        final boolean _tmpCompletionStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompletionStatus);
        _tmpCompletionStatus = _tmp != 0;
        final int _tmpSmartCoachDay;
        _tmpSmartCoachDay = _cursor.getInt(_cursorIndexOfSmartCoachDay);
        // Completion status and coach day are passed to the constructor; only the id is set
        // afterwards.
        _item = new SmartCoachProgram(_tmpActionType,_tmpProgramCode,_tmpTimeCode,_tmpStartDate,_tmpDaysGap,_tmpRoutineCategory,_tmpCompletionStatus,_tmpSmartCoachDay);
        final long _tmpId;
        // The id is read as a long, whereas the other integer columns are read as int.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SmartCoachProgram> loadProgram(final int coachDay, final int routineType) {
    // Keeps only pending programs (completion_status 0) for the given day whose category equals
    // routineType or is -1. The descending category sort puts rows of the requested category ahead
    // of the -1 rows whenever routineType is above -1. Example: routineType 2 returns the category
    // 2 rows first, then the -1 rows.
    final String _sql = "SELECT * FROM smart_coach_program WHERE completion_status = 0 AND coach_day = ? AND (routine_category = ? OR routine_category = -1) ORDER BY routine_category DESC";
    // The 2 sizes the argument slots for the two placeholders bound below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, coachDay);
    _argIndex = 2;
    _statement.bindLong(_argIndex, routineType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
      final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "program_code");
      final int _cursorIndexOfTimeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "time_code");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfDaysGap = CursorUtil.getColumnIndexOrThrow(_cursor, "days_gap");
      final int _cursorIndexOfRoutineCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "routine_category");
      final int _cursorIndexOfCompletionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "completion_status");
      final int _cursorIndexOfSmartCoachDay = CursorUtil.getColumnIndexOrThrow(_cursor, "coach_day");
      final List<SmartCoachProgram> _result = new ArrayList<SmartCoachProgram>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SmartCoachProgram _item;
        final int _tmpActionType;
        _tmpActionType = _cursor.getInt(_cursorIndexOfActionType);
        final int _tmpProgramCode;
        _tmpProgramCode = _cursor.getInt(_cursorIndexOfProgramCode);
        final int _tmpTimeCode;
        _tmpTimeCode = _cursor.getInt(_cursorIndexOfTimeCode);
        final long _tmpStartDate;
        _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
        final int _tmpDaysGap;
        _tmpDaysGap = _cursor.getInt(_cursorIndexOfDaysGap);
        final int _tmpRoutineCategory;
        _tmpRoutineCategory = _cursor.getInt(_cursorIndexOfRoutineCategory);
        final boolean _tmpCompletionStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompletionStatus);
        _tmpCompletionStatus = _tmp != 0;
        final int _tmpSmartCoachDay;
        _tmpSmartCoachDay = _cursor.getInt(_cursorIndexOfSmartCoachDay);
        _item = new SmartCoachProgram(_tmpActionType,_tmpProgramCode,_tmpTimeCode,_tmpStartDate,_tmpDaysGap,_tmpRoutineCategory,_tmpCompletionStatus,_tmpSmartCoachDay);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object goes back to Room's pool after this single run.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<SmartCoachProgram>> loadProgramsTodayLive(final int coachDay) {
    // Unlike loadProgram, this query includes completed programs and applies no category filter;
    // rows still come in descending category order.
    final String _sql = "SELECT * FROM smart_coach_program WHERE coach_day = ? ORDER BY routine_category DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // coachDay is bound once, when the LiveData is built. Every re-query reuses that day, so
    // following a different day needs a new call.
    _statement.bindLong(_argIndex, coachDay);
    // Re-runs call whenever smart_coach_program is invalidated while observed, which includes
    // writes made through the update methods above.
    return __db.getInvalidationTracker().createLiveData(new String[]{"smart_coach_program"}, false, new Callable<List<SmartCoachProgram>>() {
      @Override
      public List<SmartCoachProgram> call() throws Exception {
        // Runs on each refresh, reading through the statement that was bound at creation.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "action_type");
          final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "program_code");
          final int _cursorIndexOfTimeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "time_code");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
          final int _cursorIndexOfDaysGap = CursorUtil.getColumnIndexOrThrow(_cursor, "days_gap");
          final int _cursorIndexOfRoutineCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "routine_category");
          final int _cursorIndexOfCompletionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "completion_status");
          final int _cursorIndexOfSmartCoachDay = CursorUtil.getColumnIndexOrThrow(_cursor, "coach_day");
          // A day with no programs produces an empty list, and that empty list is what the
          // LiveData emits.
          final List<SmartCoachProgram> _result = new ArrayList<SmartCoachProgram>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SmartCoachProgram _item;
            final int _tmpActionType;
            _tmpActionType = _cursor.getInt(_cursorIndexOfActionType);
            final int _tmpProgramCode;
            _tmpProgramCode = _cursor.getInt(_cursorIndexOfProgramCode);
            final int _tmpTimeCode;
            _tmpTimeCode = _cursor.getInt(_cursorIndexOfTimeCode);
            final long _tmpStartDate;
            _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
            final int _tmpDaysGap;
            _tmpDaysGap = _cursor.getInt(_cursorIndexOfDaysGap);
            final int _tmpRoutineCategory;
            _tmpRoutineCategory = _cursor.getInt(_cursorIndexOfRoutineCategory);
            final boolean _tmpCompletionStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCompletionStatus);
            _tmpCompletionStatus = _tmp != 0;
            final int _tmpSmartCoachDay;
            _tmpSmartCoachDay = _cursor.getInt(_cursorIndexOfSmartCoachDay);
            _item = new SmartCoachProgram(_tmpActionType,_tmpProgramCode,_tmpTimeCode,_tmpStartDate,_tmpDaysGap,_tmpRoutineCategory,_tmpCompletionStatus,_tmpSmartCoachDay);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            // The id is set after construction because the constructor takes no id.
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only at garbage collection because every refresh reuses the same bound query.
        _statement.release();
      }
    });
  }
}
