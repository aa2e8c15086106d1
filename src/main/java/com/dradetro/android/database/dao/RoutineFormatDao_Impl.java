/*
 * Stores and reads RoutineFormat rows in the routine_format table through the Room database passed
 * to the constructor. The constructor builds three reusable write holders: an insert adapter, an
 * update adapter and a shared delete statement. Each write method runs one of them inside a
 * transaction that is marked successful only after the statement finishes, so an exception leaves
 * it uncommitted. Reads either run once on the caller's thread and return plain objects, or return
 * LiveData that reruns the query when the invalidation tracker reports a change to routine_format.
 * Every read maps columns back the same way the binders wrote them: integers straight across,
 * canAdd from 1/0, and six text columns decoded by the same two converters that encoded them.
 */
package com.dradetro.android.database.dao;

import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dradetro.android.database.RoomSparseArrayConverter;
import com.dradetro.android.database.RoomSparseIntArrayConverter;
import com.dradetro.android.models.RoutineFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds one database and three write holders, all final and created once per instance, so a DAO
 * object stays bound to the database it was built with and reuses the same holders on every call.
 */
@SuppressWarnings("unchecked")
public final class RoutineFormatDao_Impl implements RoutineFormatDao {
  /**
   * Database that every method runs against; it also supplies the transaction calls and the
   * invalidation tracker the LiveData queries depend on.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole RoutineFormat rows with INSERT OR REPLACE; insertFormats is its only user here.
   */
  private final EntityInsertionAdapter<RoutineFormat> __insertionAdapterOfRoutineFormat;

  /**
   * Rewrites every column of the row matched by id; shared by the single and list update methods.
   */
  private final EntityDeletionOrUpdateAdapter<RoutineFormat> __updateAdapterOfRoutineFormat;

  /**
   * Reusable DELETE for deleteAllRoutineFormat, acquired and released around each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRoutineFormat;

  /**
   * Only builds the holders; none of them touches the database until a write method runs it.
   */
  public RoutineFormatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoutineFormat = new EntityInsertionAdapter<RoutineFormat>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a new row that clashes with an existing one on a unique or
        // primary key replaces it instead of failing. nullif(?, 0) turns an id of 0 into NULL, so
        // an object with id 0 is not stored under key 0; e.g. id 0 is written as NULL, id 7 as 7.
        // The eleven columns here must stay in the same order as the bind indexes below.
        return "INSERT OR REPLACE INTO `routine_format` (`id`,`titleResId`,`descResId`,`category`,`canAdd`,`defReminderTime`,`minReminderTime`,`maxReminderTime`,`reminderTitles`,`reminderDescriptions`,`reminderQuestions`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoutineFormat value) {
        // Indexes 1 to 11 follow the column list in createQuery one for one; adding or moving a
        // column means changing both places together.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTitleResId());
        stmt.bindLong(3, value.getDescResId());
        stmt.bindLong(4, value.getCategory());
        final int _tmp;
        // canAdd is stored as an integer, true as 1 and false as 0; the readers below treat any
        // non-zero value as true.
        _tmp = value.isCanAdd() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final String _tmp_1;
        // The three reminder-time fields are SparseArray<String> values encoded to text by
        // RoomSparseArrayConverter; a null from the converter is bound as SQL NULL rather than
        // passed to bindString.
        _tmp_1 = RoomSparseArrayConverter.fromSparseArray(value.getDefReminderTime());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = RoomSparseArrayConverter.fromSparseArray(value.getMinReminderTime());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = RoomSparseArrayConverter.fromSparseArray(value.getMaxReminderTime());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final String _tmp_4;
        // The titles, descriptions and questions fields are SparseIntArray values encoded by
        // RoomSparseIntArrayConverter, with the same null-to-NULL rule. The readers decode each
        // column with the matching converter, so the pairing of field and converter must agree on
        // both sides.
        _tmp_4 = RoomSparseIntArrayConverter.fromSparseArray(value.getReminderTitles());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = RoomSparseIntArrayConverter.fromSparseArray(value.getReminderDescriptions());
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = RoomSparseIntArrayConverter.fromSparseArray(value.getReminderQuestions());
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_6);
        }
      }
    };
    this.__updateAdapterOfRoutineFormat = new EntityDeletionOrUpdateAdapter<RoutineFormat>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement and undoes its change if a constraint fails, and the
        // exception then skips setTransactionSuccessful in the caller. The row is picked by the
        // twelfth placeholder in WHERE, while id is also among the SET columns.
        return "UPDATE OR ABORT `routine_format` SET `id` = ?,`titleResId` = ?,`descResId` = ?,`category` = ?,`canAdd` = ?,`defReminderTime` = ?,`minReminderTime` = ?,`maxReminderTime` = ?,`reminderTitles` = ?,`reminderDescriptions` = ?,`reminderQuestions` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoutineFormat value) {
        // Binds 1 to 11 mirror the insert adapter exactly, including the boolean and converter
        // handling, so a change to one binder has to be copied to the other.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTitleResId());
        stmt.bindLong(3, value.getDescResId());
        stmt.bindLong(4, value.getCategory());
        final int _tmp;
        _tmp = value.isCanAdd() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final String _tmp_1;
        _tmp_1 = RoomSparseArrayConverter.fromSparseArray(value.getDefReminderTime());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = RoomSparseArrayConverter.fromSparseArray(value.getMinReminderTime());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = RoomSparseArrayConverter.fromSparseArray(value.getMaxReminderTime());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = RoomSparseIntArrayConverter.fromSparseArray(value.getReminderTitles());
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = RoomSparseIntArrayConverter.fromSparseArray(value.getReminderDescriptions());
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = RoomSparseIntArrayConverter.fromSparseArray(value.getReminderQuestions());
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_6);
        }
        // Index 12 is the WHERE id; it gets the same value as index 1, so the key itself is
        // rewritten unchanged. If no row has this id, nothing is updated and no error is raised.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllRoutineFormat = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in routine_format is removed.
        final String _query = "DELETE FROM routine_format";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction and returns the new row ids in input order; e.g.
   * three formats give a list of three ids. If any insert throws, setTransactionSuccessful is
   * never reached and endTransaction rolls back all of them.
   */
  @Override
  public List<Long> insertFormats(final List<RoutineFormat> formats) {
    // Throws if called from inside the context of a suspending Room transaction, where this
    // blocking call is not allowed, before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfRoutineFormat.insertAndReturnIdsList(formats);
      // Marking success before endTransaction is what commits; on an exception this line is
      // skipped and nothing from the list is kept.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates one row, matched by the format's id, in its own transaction; a format whose id matches
   * no row changes nothing.
   */
  @Override
  public void updateRoutineFormat(final RoutineFormat format) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is dropped here, so callers cannot tell
      // whether any row matched.
      __updateAdapterOfRoutineFormat.handle(format);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Applies every update in one transaction, so if one aborts on a constraint, none of the list's
   * changes are committed. An empty list runs no statements but still opens and commits a
   * transaction.
   */
  @Override
  public void updateRoutineFormats(final List<RoutineFormat> formats) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRoutineFormat.handleMultiple(formats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllRoutineFormat() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRoutineFormat.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllRoutineFormat.release(_stmt);
    }
  }

  /**
   * LiveData holding the first row whose category equals the argument, or null when none matches;
   * runs the same query and mapping as loadRoutineFormat(int).
   */
  @Override
  public LiveData<RoutineFormat> getSpecificFormat(final int category) {
    final String _sql = "SELECT * FROM routine_format WHERE category = ?";
    // The query object is acquired and bound once and kept for the life of the callable, because
    // the LiveData may rerun it many times; it is released in finalize below, not after one run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, category);
    // The callable runs when the LiveData becomes active and again after each change the tracker
    // sees on routine_format; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"routine_format"}, false, new Callable<RoutineFormat>() {
      @Override
      public RoutineFormat call() throws Exception {
        // Each run opens a fresh cursor and closes it in finally, while the bound statement is
        // reused across runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Positions are looked up by name because the query is SELECT *; a missing column throws
          // IllegalArgumentException instead of reading the wrong one.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitleResId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleResId");
          final int _cursorIndexOfDescResId = CursorUtil.getColumnIndexOrThrow(_cursor, "descResId");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfCanAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "canAdd");
          final int _cursorIndexOfDefReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "defReminderTime");
          final int _cursorIndexOfMinReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "minReminderTime");
          final int _cursorIndexOfMaxReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "maxReminderTime");
          final int _cursorIndexOfReminderTitles = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTitles");
          final int _cursorIndexOfReminderDescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderDescriptions");
          final int _cursorIndexOfReminderQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderQuestions");
          final RoutineFormat _result;
          // Only the first row is read; other rows with the same category are ignored, and an
          // empty result yields null.
          if(_cursor.moveToFirst()) {
            _result = new RoutineFormat();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpTitleResId;
            _tmpTitleResId = _cursor.getInt(_cursorIndexOfTitleResId);
            _result.setTitleResId(_tmpTitleResId);
            final int _tmpDescResId;
            _tmpDescResId = _cursor.getInt(_cursorIndexOfDescResId);
            _result.setDescResId(_tmpDescResId);
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _result.setCategory(_tmpCategory);
            final boolean _tmpCanAdd;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanAdd);
            // Any non-zero value counts as true, matching the 1/0 written by the binders.
            _tmpCanAdd = _tmp != 0;
            _result.setCanAdd(_tmpCanAdd);
            final SparseArray<String> _tmpDefReminderTime;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDefReminderTime);
            // Text written by RoomSparseArrayConverter.fromSparseArray is turned back into a
            // SparseArray<String>; a SQL NULL column reaches the converter as a null string.
            _tmpDefReminderTime = RoomSparseArrayConverter.fromString(_tmp_1);
            _result.setDefReminderTime(_tmpDefReminderTime);
            final SparseArray<String> _tmpMinReminderTime;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfMinReminderTime);
            _tmpMinReminderTime = RoomSparseArrayConverter.fromString(_tmp_2);
            _result.setMinReminderTime(_tmpMinReminderTime);
            final SparseArray<String> _tmpMaxReminderTime;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfMaxReminderTime);
            _tmpMaxReminderTime = RoomSparseArrayConverter.fromString(_tmp_3);
            _result.setMaxReminderTime(_tmpMaxReminderTime);
            final SparseIntArray _tmpReminderTitles;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfReminderTitles);
            // The three SparseIntArray columns use RoomSparseIntArrayConverter, the same converter
            // the binders use for these fields.
            _tmpReminderTitles = RoomSparseIntArrayConverter.fromString(_tmp_4);
            _result.setReminderTitles(_tmpReminderTitles);
            final SparseIntArray _tmpReminderDescriptions;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfReminderDescriptions);
            _tmpReminderDescriptions = RoomSparseIntArrayConverter.fromString(_tmp_5);
            _result.setReminderDescriptions(_tmpReminderDescriptions);
            final SparseIntArray _tmpReminderQuestions;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfReminderQuestions);
            _tmpReminderQuestions = RoomSparseIntArrayConverter.fromString(_tmp_6);
            _result.setReminderQuestions(_tmpReminderQuestions);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Release is tied to garbage collection of the callable, so the statement returns to Room's
      // pool only once the LiveData and its callable are no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking form of the category lookup: runs once on the caller's thread and returns the first
   * matching row or null. Unlike the LiveData variants, it releases the statement in finally right
   * after this single read.
   */
  @Override
  public RoutineFormat getFormat(final int category) {
    final String _sql = "SELECT * FROM routine_format WHERE category = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, category);
    // The check comes after binding but before the query runs, so a call from the wrong context
    // fails before the database is read.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitleResId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleResId");
      final int _cursorIndexOfDescResId = CursorUtil.getColumnIndexOrThrow(_cursor, "descResId");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfCanAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "canAdd");
      final int _cursorIndexOfDefReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "defReminderTime");
      final int _cursorIndexOfMinReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "minReminderTime");
      final int _cursorIndexOfMaxReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "maxReminderTime");
      final int _cursorIndexOfReminderTitles = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTitles");
      final int _cursorIndexOfReminderDescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderDescriptions");
      final int _cursorIndexOfReminderQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderQuestions");
      final RoutineFormat _result;
      // As in the LiveData lookup, a second row with the same category is never read.
      if(_cursor.moveToFirst()) {
        _result = new RoutineFormat();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpTitleResId;
        _tmpTitleResId = _cursor.getInt(_cursorIndexOfTitleResId);
        _result.setTitleResId(_tmpTitleResId);
        final int _tmpDescResId;
        _tmpDescResId = _cursor.getInt(_cursorIndexOfDescResId);
        _result.setDescResId(_tmpDescResId);
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        _result.setCategory(_tmpCategory);
        final boolean _tmpCanAdd;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCanAdd);
        _tmpCanAdd = _tmp != 0;
        _result.setCanAdd(_tmpCanAdd);
        final SparseArray<String> _tmpDefReminderTime;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDefReminderTime);
        _tmpDefReminderTime = RoomSparseArrayConverter.fromString(_tmp_1);
        _result.setDefReminderTime(_tmpDefReminderTime);
        final SparseArray<String> _tmpMinReminderTime;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMinReminderTime);
        _tmpMinReminderTime = RoomSparseArrayConverter.fromString(_tmp_2);
        _result.setMinReminderTime(_tmpMinReminderTime);
        final SparseArray<String> _tmpMaxReminderTime;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMaxReminderTime);
        _tmpMaxReminderTime = RoomSparseArrayConverter.fromString(_tmp_3);
        _result.setMaxReminderTime(_tmpMaxReminderTime);
        final SparseIntArray _tmpReminderTitles;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfReminderTitles);
        _tmpReminderTitles = RoomSparseIntArrayConverter.fromString(_tmp_4);
        _result.setReminderTitles(_tmpReminderTitles);
        final SparseIntArray _tmpReminderDescriptions;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfReminderDescriptions);
        _tmpReminderDescriptions = RoomSparseIntArrayConverter.fromString(_tmp_5);
        _result.setReminderDescriptions(_tmpReminderDescriptions);
        final SparseIntArray _tmpReminderQuestions;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfReminderQuestions);
        _tmpReminderQuestions = RoomSparseIntArrayConverter.fromString(_tmp_6);
        _result.setReminderQuestions(_tmpReminderQuestions);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed first and the statement then returned to the pool; both run even if
      // mapping a row throws.
      _statement.release();
    }
  }

  /**
   * Observable list of every row in routine_format, in whatever order SQLite returns them since
   * there is no ORDER BY; an empty table gives an empty list, not null.
   */
  @Override
  public LiveData<List<RoutineFormat>> loadRoutineFormat() {
    final String _sql = "SELECT * FROM routine_format";
    // Zero arguments, so nothing is bound, but the statement still lives until finalize because
    // each rerun uses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"routine_format"}, false, new Callable<List<RoutineFormat>>() {
      @Override
      public List<RoutineFormat> call() throws Exception {
        // Each rerun builds a brand-new list from a new cursor, so observers receive a fresh list
        // object after every table change.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitleResId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleResId");
          final int _cursorIndexOfDescResId = CursorUtil.getColumnIndexOrThrow(_cursor, "descResId");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfCanAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "canAdd");
          final int _cursorIndexOfDefReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "defReminderTime");
          final int _cursorIndexOfMinReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "minReminderTime");
          final int _cursorIndexOfMaxReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "maxReminderTime");
          final int _cursorIndexOfReminderTitles = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTitles");
          final int _cursorIndexOfReminderDescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderDescriptions");
          final int _cursorIndexOfReminderQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderQuestions");
          // Sized from the cursor's row count, so the list does not grow while rows are added.
          final List<RoutineFormat> _result = new ArrayList<RoutineFormat>(_cursor.getCount());
          // moveToNext starts before the first row, so every row, the first included, is visited
          // exactly once.
          while(_cursor.moveToNext()) {
            final RoutineFormat _item;
            _item = new RoutineFormat();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpTitleResId;
            _tmpTitleResId = _cursor.getInt(_cursorIndexOfTitleResId);
            _item.setTitleResId(_tmpTitleResId);
            final int _tmpDescResId;
            _tmpDescResId = _cursor.getInt(_cursorIndexOfDescResId);
            _item.setDescResId(_tmpDescResId);
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            final boolean _tmpCanAdd;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanAdd);
            _tmpCanAdd = _tmp != 0;
            _item.setCanAdd(_tmpCanAdd);
            final SparseArray<String> _tmpDefReminderTime;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDefReminderTime);
            _tmpDefReminderTime = RoomSparseArrayConverter.fromString(_tmp_1);
            _item.setDefReminderTime(_tmpDefReminderTime);
            final SparseArray<String> _tmpMinReminderTime;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfMinReminderTime);
            _tmpMinReminderTime = RoomSparseArrayConverter.fromString(_tmp_2);
            _item.setMinReminderTime(_tmpMinReminderTime);
            final SparseArray<String> _tmpMaxReminderTime;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfMaxReminderTime);
            _tmpMaxReminderTime = RoomSparseArrayConverter.fromString(_tmp_3);
            _item.setMaxReminderTime(_tmpMaxReminderTime);
            final SparseIntArray _tmpReminderTitles;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfReminderTitles);
            _tmpReminderTitles = RoomSparseIntArrayConverter.fromString(_tmp_4);
            _item.setReminderTitles(_tmpReminderTitles);
            final SparseIntArray _tmpReminderDescriptions;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfReminderDescriptions);
            _tmpReminderDescriptions = RoomSparseIntArrayConverter.fromString(_tmp_5);
            _item.setReminderDescriptions(_tmpReminderDescriptions);
            final SparseIntArray _tmpReminderQuestions;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfReminderQuestions);
            _tmpReminderQuestions = RoomSparseIntArrayConverter.fromString(_tmp_6);
            _item.setReminderQuestions(_tmpReminderQuestions);
            // Each item is a new RoutineFormat filled from the current row, added in cursor order.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same finalize-based release as the single-row lookup, for the same reason: the callable
        // may run again at any time while observed.
        _statement.release();
      }
    });
  }

  /**
   * Blocking read of all rows, mapped the same way as loadRoutineFormat() but returned once as a
   * plain list; an empty table gives an empty list.
   */
  @Override
  public List<RoutineFormat> loadFormats() {
    final String _sql = "SELECT * FROM routine_format";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checked before the cursor opens, so a call from a suspending transaction's context throws
    // without reading anything.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitleResId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleResId");
      final int _cursorIndexOfDescResId = CursorUtil.getColumnIndexOrThrow(_cursor, "descResId");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfCanAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "canAdd");
      final int _cursorIndexOfDefReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "defReminderTime");
      final int _cursorIndexOfMinReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "minReminderTime");
      final int _cursorIndexOfMaxReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "maxReminderTime");
      final int _cursorIndexOfReminderTitles = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTitles");
      final int _cursorIndexOfReminderDescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderDescriptions");
      final int _cursorIndexOfReminderQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderQuestions");
      // Same presizing as the LiveData list: the row count is known once the cursor is open.
      final List<RoutineFormat> _result = new ArrayList<RoutineFormat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoutineFormat _item;
        _item = new RoutineFormat();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpTitleResId;
        _tmpTitleResId = _cursor.getInt(_cursorIndexOfTitleResId);
        _item.setTitleResId(_tmpTitleResId);
        final int _tmpDescResId;
        _tmpDescResId = _cursor.getInt(_cursorIndexOfDescResId);
        _item.setDescResId(_tmpDescResId);
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final boolean _tmpCanAdd;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCanAdd);
        _tmpCanAdd = _tmp != 0;
        _item.setCanAdd(_tmpCanAdd);
        final SparseArray<String> _tmpDefReminderTime;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDefReminderTime);
        _tmpDefReminderTime = RoomSparseArrayConverter.fromString(_tmp_1);
        _item.setDefReminderTime(_tmpDefReminderTime);
        final SparseArray<String> _tmpMinReminderTime;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMinReminderTime);
        _tmpMinReminderTime = RoomSparseArrayConverter.fromString(_tmp_2);
        _item.setMinReminderTime(_tmpMinReminderTime);
        final SparseArray<String> _tmpMaxReminderTime;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMaxReminderTime);
        _tmpMaxReminderTime = RoomSparseArrayConverter.fromString(_tmp_3);
        _item.setMaxReminderTime(_tmpMaxReminderTime);
        final SparseIntArray _tmpReminderTitles;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfReminderTitles);
        _tmpReminderTitles = RoomSparseIntArrayConverter.fromString(_tmp_4);
        _item.setReminderTitles(_tmpReminderTitles);
        final SparseIntArray _tmpReminderDescriptions;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfReminderDescriptions);
        _tmpReminderDescriptions = RoomSparseIntArrayConverter.fromString(_tmp_5);
        _item.setReminderDescriptions(_tmpReminderDescriptions);
        final SparseIntArray _tmpReminderQuestions;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfReminderQuestions);
        _tmpReminderQuestions = RoomSparseIntArrayConverter.fromString(_tmp_6);
        _item.setReminderQuestions(_tmpReminderQuestions);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released here, after the single read, since nothing will reuse it.
      _statement.release();
    }
  }

  /**
   * Observable list limited by SQL to rows whose category is 0, 1 or 2; rows in any other category
   * never appear, and with none of these present the list is empty rather than null.
   */
  @Override
  public LiveData<List<RoutineFormat>> loadAnalysisFormat() {
    // The category set is fixed in the SQL text, so no arguments are bound and changing the set
    // means editing this string.
    final String _sql = "SELECT * FROM routine_format WHERE category IN(0,1,2)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the whole routine_format table, so a change to a row outside categories 0 to 2 also
    // reruns the query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"routine_format"}, false, new Callable<List<RoutineFormat>>() {
      @Override
      public List<RoutineFormat> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitleResId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleResId");
          final int _cursorIndexOfDescResId = CursorUtil.getColumnIndexOrThrow(_cursor, "descResId");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfCanAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "canAdd");
          final int _cursorIndexOfDefReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "defReminderTime");
          final int _cursorIndexOfMinReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "minReminderTime");
          final int _cursorIndexOfMaxReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "maxReminderTime");
          final int _cursorIndexOfReminderTitles = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTitles");
          final int _cursorIndexOfReminderDescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderDescriptions");
          final int _cursorIndexOfReminderQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderQuestions");
          // Presized from the filtered row count, which counts only rows in categories 0, 1 and 2.
          final List<RoutineFormat> _result = new ArrayList<RoutineFormat>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoutineFormat _item;
            _item = new RoutineFormat();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpTitleResId;
            _tmpTitleResId = _cursor.getInt(_cursorIndexOfTitleResId);
            _item.setTitleResId(_tmpTitleResId);
            final int _tmpDescResId;
            _tmpDescResId = _cursor.getInt(_cursorIndexOfDescResId);
            _item.setDescResId(_tmpDescResId);
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            final boolean _tmpCanAdd;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanAdd);
            _tmpCanAdd = _tmp != 0;
            _item.setCanAdd(_tmpCanAdd);
            final SparseArray<String> _tmpDefReminderTime;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDefReminderTime);
            _tmpDefReminderTime = RoomSparseArrayConverter.fromString(_tmp_1);
            _item.setDefReminderTime(_tmpDefReminderTime);
            final SparseArray<String> _tmpMinReminderTime;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfMinReminderTime);
            _tmpMinReminderTime = RoomSparseArrayConverter.fromString(_tmp_2);
            _item.setMinReminderTime(_tmpMinReminderTime);
            final SparseArray<String> _tmpMaxReminderTime;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfMaxReminderTime);
            _tmpMaxReminderTime = RoomSparseArrayConverter.fromString(_tmp_3);
            _item.setMaxReminderTime(_tmpMaxReminderTime);
            final SparseIntArray _tmpReminderTitles;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfReminderTitles);
            _tmpReminderTitles = RoomSparseIntArrayConverter.fromString(_tmp_4);
            _item.setReminderTitles(_tmpReminderTitles);
            final SparseIntArray _tmpReminderDescriptions;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfReminderDescriptions);
            _tmpReminderDescriptions = RoomSparseIntArrayConverter.fromString(_tmp_5);
            _item.setReminderDescriptions(_tmpReminderDescriptions);
            final SparseIntArray _tmpReminderQuestions;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfReminderQuestions);
            _tmpReminderQuestions = RoomSparseIntArrayConverter.fromString(_tmp_6);
            _item.setReminderQuestions(_tmpReminderQuestions);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released at garbage collection of the callable, like the other observable queries.
        _statement.release();
      }
    });
  }

  /**
   * Same query, binding and single-row mapping as getSpecificFormat: LiveData of the first row
   * with this category, or null when there is none.
   */
  @Override
  public LiveData<RoutineFormat> loadRoutineFormat(final int category) {
    final String _sql = "SELECT * FROM routine_format WHERE category = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // category is bound as a long at position 1, the only placeholder.
    _statement.bindLong(_argIndex, category);
    // Reruns after any change to routine_format, including changes to rows of other categories,
    // and emits the freshly read first match each time.
    return __db.getInvalidationTracker().createLiveData(new String[]{"routine_format"}, false, new Callable<RoutineFormat>() {
      @Override
      public RoutineFormat call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitleResId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleResId");
          final int _cursorIndexOfDescResId = CursorUtil.getColumnIndexOrThrow(_cursor, "descResId");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfCanAdd = CursorUtil.getColumnIndexOrThrow(_cursor, "canAdd");
          final int _cursorIndexOfDefReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "defReminderTime");
          final int _cursorIndexOfMinReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "minReminderTime");
          final int _cursorIndexOfMaxReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "maxReminderTime");
          final int _cursorIndexOfReminderTitles = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTitles");
          final int _cursorIndexOfReminderDescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderDescriptions");
          final int _cursorIndexOfReminderQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderQuestions");
          final RoutineFormat _result;
          // When no row has the category the value is null, so observers must handle null as well
          // as a RoutineFormat.
          if(_cursor.moveToFirst()) {
            _result = new RoutineFormat();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpTitleResId;
            _tmpTitleResId = _cursor.getInt(_cursorIndexOfTitleResId);
            _result.setTitleResId(_tmpTitleResId);
            final int _tmpDescResId;
            _tmpDescResId = _cursor.getInt(_cursorIndexOfDescResId);
            _result.setDescResId(_tmpDescResId);
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            _result.setCategory(_tmpCategory);
            final boolean _tmpCanAdd;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanAdd);
            _tmpCanAdd = _tmp != 0;
            _result.setCanAdd(_tmpCanAdd);
            final SparseArray<String> _tmpDefReminderTime;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDefReminderTime);
            _tmpDefReminderTime = RoomSparseArrayConverter.fromString(_tmp_1);
            _result.setDefReminderTime(_tmpDefReminderTime);
            final SparseArray<String> _tmpMinReminderTime;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfMinReminderTime);
            _tmpMinReminderTime = RoomSparseArrayConverter.fromString(_tmp_2);
            _result.setMinReminderTime(_tmpMinReminderTime);
            final SparseArray<String> _tmpMaxReminderTime;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfMaxReminderTime);
            _tmpMaxReminderTime = RoomSparseArrayConverter.fromString(_tmp_3);
            _result.setMaxReminderTime(_tmpMaxReminderTime);
            final SparseIntArray _tmpReminderTitles;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfReminderTitles);
            _tmpReminderTitles = RoomSparseIntArrayConverter.fromString(_tmp_4);
            _result.setReminderTitles(_tmpReminderTitles);
            final SparseIntArray _tmpReminderDescriptions;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfReminderDescriptions);
            _tmpReminderDescriptions = RoomSparseIntArrayConverter.fromString(_tmp_5);
            _result.setReminderDescriptions(_tmpReminderDescriptions);
            final SparseIntArray _tmpReminderQuestions;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfReminderQuestions);
            _tmpReminderQuestions = RoomSparseIntArrayConverter.fromString(_tmp_6);
            _result.setReminderQuestions(_tmpReminderQuestions);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement stays acquired for later
          // reruns.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound statement goes back to the pool only when this callable is collected.
        _statement.release();
      }
    });
  }
}
