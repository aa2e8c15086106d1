/*
 * Stores and reads sleep records in the sleep_time table through the Room database passed to the
 * constructor. The constructor prepares three reusable statements: an insert-or-replace, an update
 * matched by id, and a delete of every row. Each write method runs one of them inside its own
 * transaction, which commits only when no exception escapes. Both readers turn a cursor row into a
 * SleepTimeData by passing six columns to its constructor and then setting id, isEmptyData,
 * bedDuration and sleepDuration. loadSleepTimeData returns LiveData that re-runs its query
 * whenever the table changes, while loadLastSleepTimeData runs once on the calling thread.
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

import com.dradetro.android.models.SleepTimeData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SleepTimeDataDao_Impl implements SleepTimeDataDao {
  // Every statement, transaction and query in this class runs against this database.
  private final RoomDatabase __db;

  // Used by both insert methods to write whole SleepTimeData rows.
  private final EntityInsertionAdapter<SleepTimeData> __insertionAdapterOfSleepTimeData;

  // Used by updateSleepTimeData to rewrite every column of the row whose id matches the entity's
  // id.
  private final EntityDeletionOrUpdateAdapter<SleepTimeData> __updateAdapterOfSleepTimeData;

  // Compiled once and borrowed on each call by deleteAllSleepTimes, which must release it
  // afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSleepTimes;

  public SleepTimeDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSleepTimeData = new EntityInsertionAdapter<SleepTimeData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so the database assigns a key instead of
        // storing 0. Any other id replaces the existing row with that id, if there is one.
        // Example: id 0 inserts a new row, while id 7 overwrites row 7.
        return "INSERT OR REPLACE INTO `sleep_time` (`id`,`isEmptyData`,`bedDuration`,`sleepDuration`,`issuedTime`,`bedTime`,`sleepTime`,`wakeUpTime`,`offBedTime`,`ratingColor`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepTimeData value) {
        // Parameter indexes 1 to 10 must follow the column list in createQuery; a mismatch writes
        // values into the wrong columns without any error.
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // The boolean is stored as an integer, 1 for true and 0 for false; the readers below treat
        // any non-zero value as true.
        _tmp = value.isEmptyData() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getBedDuration());
        stmt.bindLong(4, value.getSleepDuration());
        stmt.bindLong(5, value.getIssuedTime());
        stmt.bindLong(6, value.getBedTime());
        stmt.bindLong(7, value.getSleepTime());
        stmt.bindLong(8, value.getWakeUpTime());
        stmt.bindLong(9, value.getOffBedTime());
        stmt.bindLong(10, value.getRatingColor());
      }
    };
    this.__updateAdapterOfSleepTimeData = new EntityDeletionOrUpdateAdapter<SleepTimeData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement instead of skipping or
        // replacing the row. An id with no matching row updates nothing.
        return "UPDATE OR ABORT `sleep_time` SET `id` = ?,`isEmptyData` = ?,`bedDuration` = ?,`sleepDuration` = ?,`issuedTime` = ?,`bedTime` = ?,`sleepTime` = ?,`wakeUpTime` = ?,`offBedTime` = ?,`ratingColor` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepTimeData value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        _tmp = value.isEmptyData() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getBedDuration());
        stmt.bindLong(4, value.getSleepDuration());
        stmt.bindLong(5, value.getIssuedTime());
        stmt.bindLong(6, value.getBedTime());
        stmt.bindLong(7, value.getSleepTime());
        stmt.bindLong(8, value.getWakeUpTime());
        stmt.bindLong(9, value.getOffBedTime());
        stmt.bindLong(10, value.getRatingColor());
        // The eleventh parameter fills WHERE id = ?, so the row is located by the entity's current
        // id.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllSleepTimes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sleep_time";
        return _query;
      }
    };
  }

  @Override
  public long insertSleepTimeData(final SleepTimeData sleepTime) {
    // Room's check against making this blocking call inside a suspending (coroutine) transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that was written, whether the row was newly inserted or replaced an
      // existing one.
      long _result = __insertionAdapterOfSleepTimeData.insertAndReturnId(sleepTime);
      // Marking success before endTransaction lets the write commit. If the insert throws, the
      // finally block ends the transaction unmarked and it rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs even when the insert throws, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertSleepTimeDataList(final List<SleepTimeData> sleepTimes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows are written under one transaction, so a failure on any item rolls back the whole
      // list. The returned ids follow the input order.
      List<Long> _result = __insertionAdapterOfSleepTimeData.insertAndReturnIdsList(sleepTimes);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateSleepTimeData(final SleepTimeData sleepTime) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed: 1 when a row with that id exists, 0 when none
      // does.
      _total +=__updateAdapterOfSleepTimeData.handle(sleepTime);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAllSleepTimes() {
    __db.assertNotSuspendingTransaction();
    // The statement is borrowed before the transaction begins and released in finally after it
    // ends. It therefore returns for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSleepTimes.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which is 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSleepTimes.release(_stmt);
    }
  }

  @Override
  public LiveData<List<SleepTimeData>> loadSleepTimeData() {
    // Sorted by descending id, so the row with the largest id comes first.
    final String _sql = "SELECT * FROM sleep_time ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation tracker re-runs the Callable whenever sleep_time changes while the LiveData
    // is observed. The false argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"sleep_time"}, false, new Callable<List<SleepTimeData>>() {
      @Override
      public List<SleepTimeData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run, before the loop, and a column
          // missing from the result throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsEmptyData = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmptyData");
          final int _cursorIndexOfBedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "bedDuration");
          final int _cursorIndexOfSleepDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "sleepDuration");
          final int _cursorIndexOfIssuedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedTime");
          final int _cursorIndexOfBedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bedTime");
          final int _cursorIndexOfSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sleepTime");
          final int _cursorIndexOfWakeUpTime = CursorUtil.getColumnIndexOrThrow(_cursor, "wakeUpTime");
          final int _cursorIndexOfOffBedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "offBedTime");
          final int _cursorIndexOfRatingColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingColor");
          // Presized to the row count; an empty table yields an empty list, never null.
          final List<SleepTimeData> _result = new ArrayList<SleepTimeData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SleepTimeData _item;
            final long _tmpIssuedTime;
            _tmpIssuedTime = _cursor.getLong(_cursorIndexOfIssuedTime);
            final long _tmpBedTime;
            _tmpBedTime = _cursor.getLong(_cursorIndexOfBedTime);
            final long _tmpSleepTime;
            _tmpSleepTime = _cursor.getLong(_cursorIndexOfSleepTime);
            final long _tmpWakeUpTime;
            _tmpWakeUpTime = _cursor.getLong(_cursorIndexOfWakeUpTime);
            final long _tmpOffBedTime;
            _tmpOffBedTime = _cursor.getLong(_cursorIndexOfOffBedTime);
            final int _tmpRatingColor;
            _tmpRatingColor = _cursor.getInt(_cursorIndexOfRatingColor);
            // The constructor takes only the six time and colour values. The id, the empty flag
            // and both durations are set through setters below.
            _item = new SleepTimeData(_tmpIssuedTime,_tmpBedTime,_tmpSleepTime,_tmpWakeUpTime,_tmpOffBedTime,_tmpRatingColor);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final boolean _tmpIsEmptyData;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsEmptyData);
            _tmpIsEmptyData = _tmp != 0;
            _item.setEmptyData(_tmpIsEmptyData);
            final long _tmpBedDuration;
            _tmpBedDuration = _cursor.getLong(_cursorIndexOfBedDuration);
            _item.setBedDuration(_tmpBedDuration);
            final long _tmpSleepDuration;
            _tmpSleepDuration = _cursor.getLong(_cursorIndexOfSleepDuration);
            _item.setSleepDuration(_tmpSleepDuration);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, but the query object stays alive for the next
          // refresh.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Every re-run of call reuses the same query object, so it goes back to Room's pool only
        // when this Callable is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public SleepTimeData loadLastSleepTimeData() {
    // LIMIT 1 with descending id reads only the row with the largest id.
    final String _sql = "SELECT * FROM sleep_time ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsEmptyData = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmptyData");
      final int _cursorIndexOfBedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "bedDuration");
      final int _cursorIndexOfSleepDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "sleepDuration");
      final int _cursorIndexOfIssuedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedTime");
      final int _cursorIndexOfBedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bedTime");
      final int _cursorIndexOfSleepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sleepTime");
      final int _cursorIndexOfWakeUpTime = CursorUtil.getColumnIndexOrThrow(_cursor, "wakeUpTime");
      final int _cursorIndexOfOffBedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "offBedTime");
      final int _cursorIndexOfRatingColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingColor");
      final SleepTimeData _result;
      // On an empty table moveToFirst is false and the method returns null, so callers must check
      // for null.
      if(_cursor.moveToFirst()) {
        final long _tmpIssuedTime;
        _tmpIssuedTime = _cursor.getLong(_cursorIndexOfIssuedTime);
        final long _tmpBedTime;
        _tmpBedTime = _cursor.getLong(_cursorIndexOfBedTime);
        final long _tmpSleepTime;
        _tmpSleepTime = _cursor.getLong(_cursorIndexOfSleepTime);
        final long _tmpWakeUpTime;
        _tmpWakeUpTime = _cursor.getLong(_cursorIndexOfWakeUpTime);
        final long _tmpOffBedTime;
        _tmpOffBedTime = _cursor.getLong(_cursorIndexOfOffBedTime);
        final int _tmpRatingColor;
        _tmpRatingColor = _cursor.getInt(_cursorIndexOfRatingColor);
        _result = new SleepTimeData(_tmpIssuedTime,_tmpBedTime,_tmpSleepTime,_tmpWakeUpTime,_tmpOffBedTime,_tmpRatingColor);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final boolean _tmpIsEmptyData;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEmptyData);
        _tmpIsEmptyData = _tmp != 0;
        _result.setEmptyData(_tmpIsEmptyData);
        final long _tmpBedDuration;
        _tmpBedDuration = _cursor.getLong(_cursorIndexOfBedDuration);
        _result.setBedDuration(_tmpBedDuration);
        final long _tmpSleepDuration;
        _tmpSleepDuration = _cursor.getLong(_cursorIndexOfSleepDuration);
        _result.setSleepDuration(_tmpSleepDuration);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData query, this statement is used once and is released right after the
      // cursor closes.
      _statement.release();
    }
  }
}
