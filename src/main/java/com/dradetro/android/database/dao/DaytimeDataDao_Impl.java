/*
 * Implements DaytimeDataDao by turning each record into SQLite statements against the
 * daytime_record table on the shared RoomDatabase. Inserts and updates go through reusable
 * adapters that bind a record's fields in column order. Each write runs inside its own
 * transaction. The list reads return LiveData, which re-runs its query whenever the table changes.
 * The single-row read runs once on the calling thread and returns null for an empty table. Rows
 * are rebuilt column by column, and integer flags are turned back into booleans.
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

import com.dradetro.android.models.DaytimeData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaytimeDataDao_Impl implements DaytimeDataDao {
  // Database that runs every statement and transaction in this class; the adapters and the shared
  // statement below are built on it.
  private final RoomDatabase __db;

  // Turns one record, or each record of a list, into an INSERT OR REPLACE and reports the row ids
  // the database assigned.
  private final EntityInsertionAdapter<DaytimeData> __insertionAdapterOfDaytimeData;

  // Turns a record into an UPDATE keyed on its id; handle reports how many rows the statement
  // changed.
  private final EntityDeletionOrUpdateAdapter<DaytimeData> __updateAdapterOfDaytimeData;

  // Pooled DELETE statement that is reused across calls; each use must acquire it and release it
  // afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDaytimeRecord;

  public DaytimeDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDaytimeData = new EntityInsertionAdapter<DaytimeData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new record (id 0) gets its key from the
        // database, while a record with id 5 replaces whatever row already holds key 5.
        return "INSERT OR REPLACE INTO `daytime_record` (`id`,`rating`,`ratingColor`,`isRecorded`,`isActive`,`isCompleted`,`dateTimeInMillis`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DaytimeData value) {
        // The bind positions must follow the column order in the INSERT above: id, rating,
        // ratingColor, the three flags, then dateTimeInMillis.
        stmt.bindLong(1, value.getId());
        stmt.bindDouble(2, value.getRating());
        stmt.bindLong(3, value.getRatingColor());
        final int _tmp;
        // The flags are stored as integers, with true written as 1 and false as 0; the read paths
        // below turn them back.
        _tmp = value.isRecorded() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isActive() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isCompleted() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        stmt.bindLong(7, value.getDateTimeInMillis());
      }
    };
    this.__updateAdapterOfDaytimeData = new EntityDeletionOrUpdateAdapter<DaytimeData>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is overwritten. OR ABORT stops the statement on a constraint
        // violation instead of replacing rows.
        return "UPDATE OR ABORT `daytime_record` SET `id` = ?,`rating` = ?,`ratingColor` = ?,`isRecorded` = ?,`isActive` = ?,`isCompleted` = ?,`dateTimeInMillis` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DaytimeData value) {
        stmt.bindLong(1, value.getId());
        stmt.bindDouble(2, value.getRating());
        stmt.bindLong(3, value.getRatingColor());
        final int _tmp;
        _tmp = value.isRecorded() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isActive() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isCompleted() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        stmt.bindLong(7, value.getDateTimeInMillis());
        // The eighth parameter fills the WHERE clause with the same id that is set above, so the
        // row keeps its key and a record whose id matches no row changes nothing.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllDaytimeRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM daytime_record";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertDaytimeRecords(List<DaytimeData> daytimeData) {
    // Refuses to run blocking work from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only when the insert does not throw. Otherwise
    // endTransaction in the finally block rolls back, so a failing list insert leaves none of its
    // records behind.
    __db.beginTransaction();
    try {
      // The ids come back in the same order as the records in the input list.
      List<Long> _result = __insertionAdapterOfDaytimeData.insertAndReturnIdsList(daytimeData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertDaytimeRecord(DaytimeData daytimeData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDaytimeData.insertAndReturnId(daytimeData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateExistingDayRating(DaytimeData daytimeData) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The count comes from handle, which is 1 when a row with this id exists and 0 when none
      // does.
      _total += __updateAdapterOfDaytimeData.handle(daytimeData);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateTodayCompletion(DaytimeData daytimeData) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Identical to updateExistingDayRating: the whole record is written, not only the completion
      // flag, so the caller must pass a fully filled record.
      _total += __updateAdapterOfDaytimeData.handle(daytimeData);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllDaytimeRecord() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released only after it ends, so
    // the pooled statement is free for the next call even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDaytimeRecord.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllDaytimeRecord.release(_stmt);
    }
  }

  @Override
  public LiveData<List<DaytimeData>> loadDaytimeRecords(int limit) {
    final String _sql = "SELECT * FROM daytime_record ORDER BY id DESC LIMIT ?";
    // Borrows a pooled query with room for one argument, the LIMIT.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is bound once here, so every re-run of this LiveData uses the same limit; a
    // different limit needs a new call.
    _statement.bindLong(_argIndex, limit);
    // The tracker watches daytime_record and runs call() again after any write to that table while
    // the LiveData is observed. The false flag runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"daytime_record"}, false, new Callable<List<DaytimeData>>() {
      @Override
      public List<DaytimeData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so their order in SELECT * does not matter. A missing
          // column throws instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfRatingColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingColor");
          final int _cursorIndexOfIsRecorded = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecorded");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
          final int _cursorIndexOfDateTimeInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTimeInMillis");
          // getCount sizes the list for the rows the cursor holds, so the list does not grow while
          // rows are added.
          final List<DaytimeData> _result = new ArrayList<DaytimeData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DaytimeData _item;
            _item = new DaytimeData();
            final int _tmpId;
            // The id is read as an int although the insert binds it as a long.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final float _tmpRating;
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
            _item.setRating(_tmpRating);
            final int _tmpRatingColor;
            _tmpRatingColor = _cursor.getInt(_cursorIndexOfRatingColor);
            _item.setRatingColor(_tmpRatingColor);
            final boolean _tmpIsRecorded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRecorded);
            // Any nonzero value counts as true, so a stored 2 reads back as true just as 1 does.
            _tmpIsRecorded = _tmp != 0;
            _item.setRecorded(_tmpIsRecorded);
            final boolean _tmpIsActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp_1 != 0;
            _item.setActive(_tmpIsActive);
            final boolean _tmpIsCompleted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsCompleted);
            _tmpIsCompleted = _tmp_2 != 0;
            _item.setCompleted(_tmpIsCompleted);
            final long _tmpDateTimeInMillis;
            _tmpDateTimeInMillis = _cursor.getLong(_cursorIndexOfDateTimeInMillis);
            _item.setDateTimeInMillis(_tmpDateTimeInMillis);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every pass, but the statement stays bound, because the
          // LiveData may run the query again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The borrowed query goes back to its pool only when this callable is garbage collected,
        // because it is needed for as long as the LiveData can re-query.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<DaytimeData>> loadAllDaytimeRecords() {
    final String _sql = "SELECT * FROM daytime_record ORDER BY id DESC";
    // No arguments are bound, so the query can be re-run as it stands each time the table changes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"daytime_record"}, false, new Callable<List<DaytimeData>>() {
      @Override
      public List<DaytimeData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfRatingColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingColor");
          final int _cursorIndexOfIsRecorded = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecorded");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
          final int _cursorIndexOfDateTimeInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTimeInMillis");
          final List<DaytimeData> _result = new ArrayList<DaytimeData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DaytimeData _item;
            _item = new DaytimeData();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final float _tmpRating;
            _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
            _item.setRating(_tmpRating);
            final int _tmpRatingColor;
            _tmpRatingColor = _cursor.getInt(_cursorIndexOfRatingColor);
            _item.setRatingColor(_tmpRatingColor);
            final boolean _tmpIsRecorded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRecorded);
            _tmpIsRecorded = _tmp != 0;
            _item.setRecorded(_tmpIsRecorded);
            final boolean _tmpIsActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp_1 != 0;
            _item.setActive(_tmpIsActive);
            final boolean _tmpIsCompleted;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsCompleted);
            _tmpIsCompleted = _tmp_2 != 0;
            _item.setCompleted(_tmpIsCompleted);
            final long _tmpDateTimeInMillis;
            _tmpDateTimeInMillis = _cursor.getLong(_cursorIndexOfDateTimeInMillis);
            _item.setDateTimeInMillis(_tmpDateTimeInMillis);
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
  public DaytimeData loadLastDayRating() {
    final String _sql = "SELECT * FROM daytime_record ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike the LiveData reads, this query runs at once on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfRatingColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingColor");
      final int _cursorIndexOfIsRecorded = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecorded");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
      final int _cursorIndexOfDateTimeInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTimeInMillis");
      final DaytimeData _result;
      // With ORDER BY id DESC LIMIT 1, the only row is the one with the highest id. An empty table
      // gives no first row and a null result.
      if (_cursor.moveToFirst()) {
        _result = new DaytimeData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final float _tmpRating;
        _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
        _result.setRating(_tmpRating);
        final int _tmpRatingColor;
        _tmpRatingColor = _cursor.getInt(_cursorIndexOfRatingColor);
        _result.setRatingColor(_tmpRatingColor);
        final boolean _tmpIsRecorded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecorded);
        _tmpIsRecorded = _tmp != 0;
        _result.setRecorded(_tmpIsRecorded);
        final boolean _tmpIsActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp_1 != 0;
        _result.setActive(_tmpIsActive);
        final boolean _tmpIsCompleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsCompleted);
        _tmpIsCompleted = _tmp_2 != 0;
        _result.setCompleted(_tmpIsCompleted);
        final long _tmpDateTimeInMillis;
        _tmpDateTimeInMillis = _cursor.getLong(_cursorIndexOfDateTimeInMillis);
        _result.setDateTimeInMillis(_tmpDateTimeInMillis);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Nothing keeps this query after the method returns, so it is released together with the
      // cursor.
      _statement.release();
    }
  }
}
