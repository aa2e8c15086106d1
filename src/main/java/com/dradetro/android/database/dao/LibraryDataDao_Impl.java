/*
 * Maps LibraryData objects to and from rows of the SQLite table library through Room's adapters
 * and queries on one shared RoomDatabase. Writes use three statements built once in the
 * constructor: an insert-or-replace for lists, an update matched by id, and a delete of every row;
 * each runs inside a begin, mark-successful, end transaction. Reads walk a cursor, look up each
 * column index once per run, build a LibraryData from thirteen constructor values and then set its
 * id separately. Five of the six reads return LiveData that reruns the query whenever the library
 * table is invalidated, while loadLibraryDataByParent runs once on the calling thread and returns
 * a plain list.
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

import com.dradetro.android.models.LibraryData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class LibraryDataDao_Impl implements LibraryDataDao {
  /**
   * Database handle shared by every method: each write opens and closes its transaction on it, and
   * each read queries through it and registers with its invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and the binding of a LibraryData's fourteen columns to
   * it; only insertLibraryDataList uses it.
   */
  private final EntityInsertionAdapter<LibraryData> __insertionAdapterOfLibraryData;

  /**
   * Holds the UPDATE statement, binding the fourteen SET columns and then the id a second time for
   * the WHERE clause; only updateLibraryData uses it.
   */
  private final EntityDeletionOrUpdateAdapter<LibraryData> __updateAdapterOfLibraryData;

  /**
   * Reusable DELETE statement: callers must acquire it before running and release it afterwards so
   * the next call can use the same compiled statement again.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearLibraryData;

  /**
   * Only builds the adapters and the shared statement around the given database; no SQL runs until
   * one of the DAO methods is called.
   */
  public LibraryDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLibraryData = new EntityInsertionAdapter<LibraryData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an object whose id is still 0 is
        // written with a NULL id instead of 0, while any other id is written as given. OR REPLACE
        // means a row that conflicts on a unique key, such as an existing row with the same id, is
        // removed and replaced by the new one instead of failing.
        return "INSERT OR REPLACE INTO `library` (`id`,`parentId`,`titleResId`,`descResId`,`libType`,`type`,`consumeStatus`,`consumeDate`,`duration`,`thumbResId`,`contentLink`,`contentColor`,`programCode`,`routineCategory`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LibraryData value) {
        // Bind indexes follow the column order of the INSERT query above, starting at 1 for id;
        // reordering or adding columns in the query needs the same change in every index here.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getParentId());
        stmt.bindLong(3, value.getTitleResId());
        stmt.bindLong(4, value.getDescResId());
        stmt.bindLong(5, value.getLibType());
        // type is the only object-valued column, so it is the only one that can be null; it is
        // bound as SQL NULL then, while every other getter yields a primitive that is bound as a
        // long.
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        final int _tmp;
        // The boolean is stored as 1 for true and 0 for false; the readers below turn it back with
        // != 0, so any nonzero stored value reads as true.
        _tmp = value.getConsumeStatus() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getConsumeDate());
        stmt.bindLong(9, value.getDuration());
        stmt.bindLong(10, value.getThumbResId());
        stmt.bindLong(11, value.getContentLink());
        stmt.bindLong(12, value.getContentColor());
        stmt.bindLong(13, value.getProgramCode());
        stmt.bindLong(14, value.getRoutineCategory());
      }
    };
    this.__updateAdapterOfLibraryData = new EntityDeletionOrUpdateAdapter<LibraryData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and undo its change; the WHERE
        // id = ? picks the row, and id is also in the SET list, rewritten with the same value.
        return "UPDATE OR ABORT `library` SET `id` = ?,`parentId` = ?,`titleResId` = ?,`descResId` = ?,`libType` = ?,`type` = ?,`consumeStatus` = ?,`consumeDate` = ?,`duration` = ?,`thumbResId` = ?,`contentLink` = ?,`contentColor` = ?,`programCode` = ?,`routineCategory` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LibraryData value) {
        // Same bindings as the insertion adapter, but without nullif: an id of 0 is bound as 0 and
        // so matches only a row whose id is really 0.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getParentId());
        stmt.bindLong(3, value.getTitleResId());
        stmt.bindLong(4, value.getDescResId());
        stmt.bindLong(5, value.getLibType());
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        final int _tmp;
        _tmp = value.getConsumeStatus() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getConsumeDate());
        stmt.bindLong(9, value.getDuration());
        stmt.bindLong(10, value.getThumbResId());
        stmt.bindLong(11, value.getContentLink());
        stmt.bindLong(12, value.getContentColor());
        stmt.bindLong(13, value.getProgramCode());
        stmt.bindLong(14, value.getRoutineCategory());
        // Parameter 15 is the WHERE id and equals parameter 1, so the row keeps its id. Example: a
        // value with id 5 runs SET id = 5, ... WHERE id = 5; if no row has id 5, no row changes
        // and no error is raised.
        stmt.bindLong(15, value.getId());
      }
    };
    this.__preparedStmtOfClearLibraryData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of library is removed.
        final String _query = "DELETE FROM library";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list in one transaction: either every element is stored or, if any insert
   * throws, none of them are.
   */
  @Override
  public void insertLibraryDataList(List<LibraryData> libraryDataList) {
    // Checked before opening the transaction so this blocking write is not started from within a
    // suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound and executed in turn through the same statement; under INSERT OR
      // REPLACE a later element with the same id replaces an earlier one from the same list.
      __insertionAdapterOfLibraryData.insert(libraryDataList);
      // Reached only when every insert returned normally; if one throws, this is skipped and
      // endTransaction rolls the transaction back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, committing a transaction marked successful and rolling
      // back any other, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  /**
   * Updates the one row whose id matches the given object's id, inside its own transaction.
   */
  @Override
  public void updateLibraryData(LibraryData value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the value and runs the UPDATE once; the number of rows changed is not
      // returned to the caller, so a missing row goes unnoticed here.
      __updateAdapterOfLibraryData.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes all rows of library inside a transaction; observers created by the LiveData reads
   * below are then rerun because the table changed.
   */
  @Override
  public void clearLibraryData() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released only after it
    // ends, so it stays reserved for this call throughout.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLibraryData.acquire();
    __db.beginTransaction();
    try {
      // Returns the count of deleted rows, which is discarded here; an already empty table simply
      // deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in the finally block after endTransaction so the statement is returned even when
      // the delete throws, letting later calls reuse it.
      __preparedStmtOfClearLibraryData.release(_stmt);
    }
  }

  /**
   * Returns every row as LiveData; the query runs when the LiveData is observed and again after
   * each change to library while it is observed.
   */
  @Override
  public LiveData<List<LibraryData>> loadAllLibraryData() {
    final String _sql = "SELECT * FROM library";
    // No arguments are bound, so the statement is acquired with zero parameter slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list makes any write to library rerun the callable; false means the query is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"library"}, false, new Callable<List<LibraryData>>() {
      @Override
      public List<LibraryData> call() throws Exception {
        // false asks not to copy the cursor and null passes no cancellation signal; the same bound
        // statement is queried on every rerun.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once per run rather than per row; getColumnIndexOrThrow
          // throws if the result has no column of that name, so renaming a column without updating
          // these names fails at read time.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfTitleResId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleResId");
          final int _cursorIndexOfDescResId = CursorUtil.getColumnIndexOrThrow(_cursor, "descResId");
          final int _cursorIndexOfLibType = CursorUtil.getColumnIndexOrThrow(_cursor, "libType");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfConsumeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "consumeStatus");
          final int _cursorIndexOfConsumeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "consumeDate");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfThumbResId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbResId");
          final int _cursorIndexOfContentLink = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLink");
          final int _cursorIndexOfContentColor = CursorUtil.getColumnIndexOrThrow(_cursor, "contentColor");
          final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "programCode");
          final int _cursorIndexOfRoutineCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "routineCategory");
          // The list is sized to the row count; with no rows the loop never runs and an empty
          // list, not null, is returned.
          final List<LibraryData> _result = new ArrayList<LibraryData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LibraryData _item;
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final int _tmpTitleResId;
            _tmpTitleResId = _cursor.getInt(_cursorIndexOfTitleResId);
            final int _tmpDescResId;
            _tmpDescResId = _cursor.getInt(_cursorIndexOfDescResId);
            final int _tmpLibType;
            _tmpLibType = _cursor.getInt(_cursorIndexOfLibType);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final boolean _tmpConsumeStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfConsumeStatus);
            // Turns the stored integer back into the boolean that the adapters wrote as 1 or 0.
            _tmpConsumeStatus = _tmp != 0;
            final long _tmpConsumeDate;
            _tmpConsumeDate = _cursor.getLong(_cursorIndexOfConsumeDate);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final int _tmpThumbResId;
            _tmpThumbResId = _cursor.getInt(_cursorIndexOfThumbResId);
            final int _tmpContentLink;
            _tmpContentLink = _cursor.getInt(_cursorIndexOfContentLink);
            final int _tmpContentColor;
            _tmpContentColor = _cursor.getInt(_cursorIndexOfContentColor);
            final int _tmpProgramCode;
            _tmpProgramCode = _cursor.getInt(_cursorIndexOfProgramCode);
            final int _tmpRoutineCategory;
            _tmpRoutineCategory = _cursor.getInt(_cursorIndexOfRoutineCategory);
            // The constructor takes thirteen values and leaves out id, so id is read separately
            // and applied with setId right after.
            _item = new LibraryData(_tmpParentId,_tmpTitleResId,_tmpDescResId,_tmpLibType,_tmpType,_tmpConsumeStatus,_tmpConsumeDate,_tmpDuration,_tmpThumbResId,_tmpContentLink,_tmpContentColor,_tmpProgramCode,_tmpRoutineCategory);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor after every run, including runs where mapping a
          // row throws.
          _cursor.close();
        }
      }

      // The statement is reused by every rerun of call, so it cannot be released after one query;
      // it is released only when this callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns, as LiveData, all rows whose libType equals the argument, rerunning when library
   * changes.
   */
  @Override
  public LiveData<List<LibraryData>> loadLibraryDataByType(int libType) {
    final String _sql = "SELECT * FROM library WHERE libType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound once to the single placeholder; for example libType 3 makes every run
    // select only rows where libType is 3.
    _statement.bindLong(_argIndex, libType);
    // Observes the whole library table, so writes to rows of other libType values also rerun this
    // query and emit a fresh list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"library"}, false, new Callable<List<LibraryData>>() {
      @Override
      public List<LibraryData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfTitleResId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleResId");
          final int _cursorIndexOfDescResId = CursorUtil.getColumnIndexOrThrow(_cursor, "descResId");
          final int _cursorIndexOfLibType = CursorUtil.getColumnIndexOrThrow(_cursor, "libType");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfConsumeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "consumeStatus");
          final int _cursorIndexOfConsumeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "consumeDate");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfThumbResId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbResId");
          final int _cursorIndexOfContentLink = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLink");
          final int _cursorIndexOfContentColor = CursorUtil.getColumnIndexOrThrow(_cursor, "contentColor");
          final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "programCode");
          final int _cursorIndexOfRoutineCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "routineCategory");
          // An empty list is emitted when no row has the requested libType.
          final List<LibraryData> _result = new ArrayList<LibraryData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LibraryData _item;
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final int _tmpTitleResId;
            _tmpTitleResId = _cursor.getInt(_cursorIndexOfTitleResId);
            final int _tmpDescResId;
            _tmpDescResId = _cursor.getInt(_cursorIndexOfDescResId);
            final int _tmpLibType;
            _tmpLibType = _cursor.getInt(_cursorIndexOfLibType);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final boolean _tmpConsumeStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfConsumeStatus);
            _tmpConsumeStatus = _tmp != 0;
            final long _tmpConsumeDate;
            _tmpConsumeDate = _cursor.getLong(_cursorIndexOfConsumeDate);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final int _tmpThumbResId;
            _tmpThumbResId = _cursor.getInt(_cursorIndexOfThumbResId);
            final int _tmpContentLink;
            _tmpContentLink = _cursor.getInt(_cursorIndexOfContentLink);
            final int _tmpContentColor;
            _tmpContentColor = _cursor.getInt(_cursorIndexOfContentColor);
            final int _tmpProgramCode;
            _tmpProgramCode = _cursor.getInt(_cursorIndexOfProgramCode);
            final int _tmpRoutineCategory;
            _tmpRoutineCategory = _cursor.getInt(_cursorIndexOfRoutineCategory);
            _item = new LibraryData(_tmpParentId,_tmpTitleResId,_tmpDescResId,_tmpLibType,_tmpType,_tmpConsumeStatus,_tmpConsumeDate,_tmpDuration,_tmpThumbResId,_tmpContentLink,_tmpContentColor,_tmpProgramCode,_tmpRoutineCategory);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, while the bound statement stays open for the next
          // one.
          _cursor.close();
        }
      }

      // Releases the bound statement only when the callable is collected, because every rerun
      // still needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the query once on the calling thread and returns a plain list, so it is not updated when
   * the table later changes.
   */
  @Override
  public List<LibraryData> loadLibraryDataByParent(int parent) {
    final String _sql = "SELECT * FROM library WHERE parentId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the parent id to the one placeholder; for example parent 7 returns every row whose
    // parentId is 7.
    _statement.bindLong(_argIndex, parent);
    // Checked before querying so this blocking read is not made from within a suspending Room
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfTitleResId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleResId");
      final int _cursorIndexOfDescResId = CursorUtil.getColumnIndexOrThrow(_cursor, "descResId");
      final int _cursorIndexOfLibType = CursorUtil.getColumnIndexOrThrow(_cursor, "libType");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfConsumeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "consumeStatus");
      final int _cursorIndexOfConsumeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "consumeDate");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfThumbResId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbResId");
      final int _cursorIndexOfContentLink = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLink");
      final int _cursorIndexOfContentColor = CursorUtil.getColumnIndexOrThrow(_cursor, "contentColor");
      final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "programCode");
      final int _cursorIndexOfRoutineCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "routineCategory");
      // No matching rows give an empty list rather than null.
      final List<LibraryData> _result = new ArrayList<LibraryData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LibraryData _item;
        final int _tmpParentId;
        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        final int _tmpTitleResId;
        _tmpTitleResId = _cursor.getInt(_cursorIndexOfTitleResId);
        final int _tmpDescResId;
        _tmpDescResId = _cursor.getInt(_cursorIndexOfDescResId);
        final int _tmpLibType;
        _tmpLibType = _cursor.getInt(_cursorIndexOfLibType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final boolean _tmpConsumeStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfConsumeStatus);
        _tmpConsumeStatus = _tmp != 0;
        final long _tmpConsumeDate;
        _tmpConsumeDate = _cursor.getLong(_cursorIndexOfConsumeDate);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final int _tmpThumbResId;
        _tmpThumbResId = _cursor.getInt(_cursorIndexOfThumbResId);
        final int _tmpContentLink;
        _tmpContentLink = _cursor.getInt(_cursorIndexOfContentLink);
        final int _tmpContentColor;
        _tmpContentColor = _cursor.getInt(_cursorIndexOfContentColor);
        final int _tmpProgramCode;
        _tmpProgramCode = _cursor.getInt(_cursorIndexOfProgramCode);
        final int _tmpRoutineCategory;
        _tmpRoutineCategory = _cursor.getInt(_cursorIndexOfRoutineCategory);
        // Built the same way as in the LiveData readers: thirteen values through the constructor,
        // then id set afterwards.
        _item = new LibraryData(_tmpParentId,_tmpTitleResId,_tmpDescResId,_tmpLibType,_tmpType,_tmpConsumeStatus,_tmpConsumeDate,_tmpDuration,_tmpThumbResId,_tmpContentLink,_tmpContentColor,_tmpProgramCode,_tmpRoutineCategory);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both cursor and statement are freed here because, unlike the LiveData readers, nothing
      // reuses this statement after the method returns.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns, as LiveData, the row with the given id, or null while no such row exists.
   */
  @Override
  public LiveData<LibraryData> loadLibraryDataById(int id) {
    final String _sql = "SELECT * FROM library WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the requested id; for example id 12 selects only rows where id is 12.
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"library"}, false, new Callable<LibraryData>() {
      @Override
      public LibraryData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfTitleResId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleResId");
          final int _cursorIndexOfDescResId = CursorUtil.getColumnIndexOrThrow(_cursor, "descResId");
          final int _cursorIndexOfLibType = CursorUtil.getColumnIndexOrThrow(_cursor, "libType");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfConsumeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "consumeStatus");
          final int _cursorIndexOfConsumeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "consumeDate");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfThumbResId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbResId");
          final int _cursorIndexOfContentLink = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLink");
          final int _cursorIndexOfContentColor = CursorUtil.getColumnIndexOrThrow(_cursor, "contentColor");
          final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "programCode");
          final int _cursorIndexOfRoutineCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "routineCategory");
          final LibraryData _result;
          // Only the first row is read; when the query yields none, the LiveData emits null, so
          // observers must handle a null value.
          if(_cursor.moveToFirst()) {
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final int _tmpTitleResId;
            _tmpTitleResId = _cursor.getInt(_cursorIndexOfTitleResId);
            final int _tmpDescResId;
            _tmpDescResId = _cursor.getInt(_cursorIndexOfDescResId);
            final int _tmpLibType;
            _tmpLibType = _cursor.getInt(_cursorIndexOfLibType);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final boolean _tmpConsumeStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfConsumeStatus);
            _tmpConsumeStatus = _tmp != 0;
            final long _tmpConsumeDate;
            _tmpConsumeDate = _cursor.getLong(_cursorIndexOfConsumeDate);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final int _tmpThumbResId;
            _tmpThumbResId = _cursor.getInt(_cursorIndexOfThumbResId);
            final int _tmpContentLink;
            _tmpContentLink = _cursor.getInt(_cursorIndexOfContentLink);
            final int _tmpContentColor;
            _tmpContentColor = _cursor.getInt(_cursorIndexOfContentColor);
            final int _tmpProgramCode;
            _tmpProgramCode = _cursor.getInt(_cursorIndexOfProgramCode);
            final int _tmpRoutineCategory;
            _tmpRoutineCategory = _cursor.getInt(_cursorIndexOfRoutineCategory);
            // Unlike the list readers, the object is assigned straight to the result and returned
            // alone.
            _result = new LibraryData(_tmpParentId,_tmpTitleResId,_tmpDescResId,_tmpLibType,_tmpType,_tmpConsumeStatus,_tmpConsumeDate,_tmpDuration,_tmpThumbResId,_tmpContentLink,_tmpContentColor,_tmpProgramCode,_tmpRoutineCategory);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every run whether a row was found or not.
          _cursor.close();
        }
      }

      // Same lifetime rule as the other LiveData readers: the bound statement lives as long as the
      // callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns, as LiveData, at most one row whose programCode matches, or null when none matches.
   */
  @Override
  public LiveData<LibraryData> loadLibraryDataByProgramCode(int programCode) {
    // LIMIT 1 stops at the first match; with no ORDER BY, which row comes first is not fixed when
    // several rows share a programCode.
    final String _sql = "SELECT * FROM library WHERE programCode = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the code to the one placeholder; for example 40 selects a row with programCode 40.
    _statement.bindLong(_argIndex, programCode);
    return __db.getInvalidationTracker().createLiveData(new String[]{"library"}, false, new Callable<LibraryData>() {
      @Override
      public LibraryData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfTitleResId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleResId");
          final int _cursorIndexOfDescResId = CursorUtil.getColumnIndexOrThrow(_cursor, "descResId");
          final int _cursorIndexOfLibType = CursorUtil.getColumnIndexOrThrow(_cursor, "libType");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfConsumeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "consumeStatus");
          final int _cursorIndexOfConsumeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "consumeDate");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfThumbResId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbResId");
          final int _cursorIndexOfContentLink = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLink");
          final int _cursorIndexOfContentColor = CursorUtil.getColumnIndexOrThrow(_cursor, "contentColor");
          final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "programCode");
          final int _cursorIndexOfRoutineCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "routineCategory");
          final LibraryData _result;
          // moveToFirst is false when nothing matches, which yields the null result below.
          if(_cursor.moveToFirst()) {
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final int _tmpTitleResId;
            _tmpTitleResId = _cursor.getInt(_cursorIndexOfTitleResId);
            final int _tmpDescResId;
            _tmpDescResId = _cursor.getInt(_cursorIndexOfDescResId);
            final int _tmpLibType;
            _tmpLibType = _cursor.getInt(_cursorIndexOfLibType);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final boolean _tmpConsumeStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfConsumeStatus);
            _tmpConsumeStatus = _tmp != 0;
            final long _tmpConsumeDate;
            _tmpConsumeDate = _cursor.getLong(_cursorIndexOfConsumeDate);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final int _tmpThumbResId;
            _tmpThumbResId = _cursor.getInt(_cursorIndexOfThumbResId);
            final int _tmpContentLink;
            _tmpContentLink = _cursor.getInt(_cursorIndexOfContentLink);
            final int _tmpContentColor;
            _tmpContentColor = _cursor.getInt(_cursorIndexOfContentColor);
            final int _tmpProgramCode;
            _tmpProgramCode = _cursor.getInt(_cursorIndexOfProgramCode);
            final int _tmpRoutineCategory;
            _tmpRoutineCategory = _cursor.getInt(_cursorIndexOfRoutineCategory);
            _result = new LibraryData(_tmpParentId,_tmpTitleResId,_tmpDescResId,_tmpLibType,_tmpType,_tmpConsumeStatus,_tmpConsumeDate,_tmpDuration,_tmpThumbResId,_tmpContentLink,_tmpContentColor,_tmpProgramCode,_tmpRoutineCategory);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            // A null result here means no row has this programCode.
            _result = null;
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even if reading a column throws.
          _cursor.close();
        }
      }

      // Releases the bound statement only once the callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns, as LiveData, at most one row whose routineCategory matches, or null when none
   * matches.
   */
  @Override
  public LiveData<LibraryData> loadLibraryDataByRoutine(int routineCategory) {
    // LIMIT 1 keeps a single match; with no ORDER BY, which of several rows with the same
    // routineCategory is returned is not fixed by the query.
    final String _sql = "SELECT * FROM library WHERE routineCategory = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the category once; reruns after table changes reuse this same bound value.
    _statement.bindLong(_argIndex, routineCategory);
    return __db.getInvalidationTracker().createLiveData(new String[]{"library"}, false, new Callable<LibraryData>() {
      @Override
      public LibraryData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfTitleResId = CursorUtil.getColumnIndexOrThrow(_cursor, "titleResId");
          final int _cursorIndexOfDescResId = CursorUtil.getColumnIndexOrThrow(_cursor, "descResId");
          final int _cursorIndexOfLibType = CursorUtil.getColumnIndexOrThrow(_cursor, "libType");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfConsumeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "consumeStatus");
          final int _cursorIndexOfConsumeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "consumeDate");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfThumbResId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbResId");
          final int _cursorIndexOfContentLink = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLink");
          final int _cursorIndexOfContentColor = CursorUtil.getColumnIndexOrThrow(_cursor, "contentColor");
          final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "programCode");
          final int _cursorIndexOfRoutineCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "routineCategory");
          final LibraryData _result;
          // Reads only the first row of the cursor; an empty result sets the result to null
          // instead.
          if(_cursor.moveToFirst()) {
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final int _tmpTitleResId;
            _tmpTitleResId = _cursor.getInt(_cursorIndexOfTitleResId);
            final int _tmpDescResId;
            _tmpDescResId = _cursor.getInt(_cursorIndexOfDescResId);
            final int _tmpLibType;
            _tmpLibType = _cursor.getInt(_cursorIndexOfLibType);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final boolean _tmpConsumeStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfConsumeStatus);
            _tmpConsumeStatus = _tmp != 0;
            final long _tmpConsumeDate;
            _tmpConsumeDate = _cursor.getLong(_cursorIndexOfConsumeDate);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final int _tmpThumbResId;
            _tmpThumbResId = _cursor.getInt(_cursorIndexOfThumbResId);
            final int _tmpContentLink;
            _tmpContentLink = _cursor.getInt(_cursorIndexOfContentLink);
            final int _tmpContentColor;
            _tmpContentColor = _cursor.getInt(_cursorIndexOfContentColor);
            final int _tmpProgramCode;
            _tmpProgramCode = _cursor.getInt(_cursorIndexOfProgramCode);
            final int _tmpRoutineCategory;
            _tmpRoutineCategory = _cursor.getInt(_cursorIndexOfRoutineCategory);
            _result = new LibraryData(_tmpParentId,_tmpTitleResId,_tmpDescResId,_tmpLibType,_tmpType,_tmpConsumeStatus,_tmpConsumeDate,_tmpDuration,_tmpThumbResId,_tmpContentLink,_tmpContentColor,_tmpProgramCode,_tmpRoutineCategory);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            // Observers receive null when no row has this routineCategory.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after each run while the statement is kept for later reruns.
          _cursor.close();
        }
      }

      // The bound statement is released only when the callable is garbage collected, since every
      // rerun needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
