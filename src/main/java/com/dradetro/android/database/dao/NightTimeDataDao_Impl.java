/*
 * Implements NightTimeDataDao over a Room database for the night_time_record table. Three write
 * helpers are built once in the constructor and reused by the insert, update and delete-all
 * methods, and each of those methods runs inside its own transaction. Every read maps each
 * selected row to a NightTimeData by copying it column by column: 0/1 integers become booleans
 * again, and the notes string becomes a SparseArray again through RoomSparseArrayConverter. Three
 * reads return LiveData that re-runs its query whenever Room reports a change to
 * night_time_record, while loadLastNightRating queries once on the calling thread. All four reads
 * order by id descending, so the highest id comes first.
 */
package com.dradetro.android.database.dao;

import android.database.Cursor;
import android.util.SparseArray;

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
import com.dradetro.android.models.NightTimeData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each public method matches one declaration in NightTimeDataDao. Writes go through helpers
 * prepared once, while each read call acquires its own query statement.
 */
public final class NightTimeDataDao_Impl implements NightTimeDataDao {
  /**
   * Shared by every method: queries, transactions and the invalidation tracker behind the LiveData
   * reads all go through this one database.
   */
  private final RoomDatabase db;

  /**
   * Reused by both insert methods; it binds all twelve columns and replaces any existing row that
   * conflicts with the new one.
   */
  private final EntityInsertionAdapter<NightTimeData> __insertionAdapterOfNightTimeData;

  /**
   * Used only by updateExistingNightRating; it finds the target row by the entity's own id.
   */
  private final EntityDeletionOrUpdateAdapter<NightTimeData> __updateAdapterOfNightTimeData;

  /**
   * Pooled DELETE statement for deleteAllNightTimeRecord; each call acquires it and hands it back,
   * so it is reused across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNightTimeRecord;

  /**
   * Builds the three write helpers from fixed SQL strings; their createQuery text and bind order
   * must stay in step with each other.
   */
  public NightTimeDataDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfNightTimeData = new EntityInsertionAdapter<NightTimeData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity that was never saved is inserted
        // without an id of its own. An id of 7 is written as 7, and because of OR REPLACE it
        // overwrites any row it clashes with on a unique key.
        return "INSERT OR REPLACE INTO `night_time_record` (`id`,`rating`,`ratingColor`,`isRecorded`,`isActive`,`hasNotes`,`dateTimeInMillis`,`notes`,`hasMedication`,`medication`,`medicationDosage`,`medicationFraction`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NightTimeData value) {
        // Bind positions must follow the column order in createQuery; this id feeds the nullif in
        // the first placeholder.
        stmt.bindLong(1, value.getId());
        stmt.bindDouble(2, value.getRating());
        stmt.bindLong(3, value.getRatingColor());
        final int _tmp;
        // SQLite has no boolean type, so each flag is stored as 1 or 0; the readers below treat
        // any non-zero value as true.
        _tmp = value.isRecorded() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isActive() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isHasNotes() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        stmt.bindLong(7, value.getDateTimeInMillis());
        final String _tmp_3;
        // Notes are stored as one string made by RoomSparseArrayConverter. When the converter
        // returns null, the column gets SQL NULL, because bindString does not accept null.
        _tmp_3 = RoomSparseArrayConverter.fromSparseArray(value.getNotes());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final int _tmp_4;
        _tmp_4 = value.isHasMedication() ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        // Each of the three medication strings may be null and is bound as NULL in that case, in
        // the same way as notes.
        if (value.getMedication() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMedication());
        }
        if (value.getMedicationDosage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMedicationDosage());
        }
        if (value.getMedicationFraction() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMedicationFraction());
        }
      }
    };
    this.__updateAdapterOfNightTimeData = new EntityDeletionOrUpdateAdapter<NightTimeData>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops this statement and throws on a constraint error. The thirteenth
        // placeholder is the WHERE id, and id is also set to that same value, so the row keeps its
        // key.
        return "UPDATE OR ABORT `night_time_record` SET `id` = ?,`rating` = ?,`ratingColor` = ?,`isRecorded` = ?,`isActive` = ?,`hasNotes` = ?,`dateTimeInMillis` = ?,`notes` = ?,`hasMedication` = ?,`medication` = ?,`medicationDosage` = ?,`medicationFraction` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NightTimeData value) {
        // Positions 1 to 12 repeat the insert binding, except that id is bound as it is, with no
        // nullif.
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
        _tmp_2 = value.isHasNotes() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        stmt.bindLong(7, value.getDateTimeInMillis());
        final String _tmp_3;
        _tmp_3 = RoomSparseArrayConverter.fromSparseArray(value.getNotes());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final int _tmp_4;
        _tmp_4 = value.isHasMedication() ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        if (value.getMedication() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMedication());
        }
        if (value.getMedicationDosage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMedicationDosage());
        }
        if (value.getMedicationFraction() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMedicationFraction());
        }
        // Binds the id a second time for the WHERE clause; if no row has that id, nothing changes
        // and the update reports 0 rows.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllNightTimeRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM night_time_record";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction, so if any insert throws, none of the rows are kept.
   * Returns the row ids in the same order as the list.
   */
  @Override
  public List<Long> insertNightTimeRecords(final List<NightTimeData> nightRating) {
    // Throws if the current thread is inside a suspending Room transaction, where this blocking
    // call is not allowed.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      List<Long> _result = this.__insertionAdapterOfNightTimeData.insertAndReturnIdsList(nightRating);
      // Marking success before endTransaction is what commits the work; an exception skips this
      // line, and the finally block then rolls back.
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
    }
  }

  /**
   * Single-row form of the insert above; returns the row id that SQLite ends up using for the
   * record.
   */
  @Override
  public long insertNightTimeRecord(final NightTimeData noData) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      long _result = this.__insertionAdapterOfNightTimeData.insertAndReturnId(noData);
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
    }
  }

  /**
   * Returns how many rows the update changed, which is 0 when no stored row has the entity's id.
   */
  @Override
  public int updateExistingNightRating(final NightTimeData nightRating) {
    this.db.assertNotSuspendingTransaction();
    int _total = 0;
    this.db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE; it returns the changed-row count, which is
      // added to _total.
      _total +=__updateAdapterOfNightTimeData.handle(nightRating);
      this.db.setTransactionSuccessful();
      return _total;
    } finally {
      this.db.endTransaction();
    }
  }

  /**
   * Removes every row of night_time_record in one transaction; the row count is not reported.
   */
  @Override
  public void deleteAllNightTimeRecord() {
    this.db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, after
    // endTransaction, so it goes back to the pool even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNightTimeRecord.acquire();
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      __preparedStmtOfDeleteAllNightTimeRecord.release(_stmt);
    }
  }

  /**
   * Returns at most limit records, highest id first. For ids 1 to 5 and a limit of 3, the list
   * holds 5, 4 and 3. SQLite treats a negative limit as no limit.
   */
  @Override
  public LiveData<List<NightTimeData>> loadNightTimeRecords(final int limit) {
    final String _sql = "SELECT * FROM night_time_record ORDER BY id DESC LIMIT ?";
    // Built once with its single argument bound here, then reused on every re-run of the LiveData,
    // so the limit stays fixed for this LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    // The LiveData re-runs call whenever a write invalidates night_time_record. The false argument
    // means the query is not wrapped in a transaction.
    return db.getInvalidationTracker().createLiveData(new String[]{"night_time_record"}, false, new Callable<List<NightTimeData>>() {
      @Override
      public List<NightTimeData> call() throws Exception {
        // Each run opens a fresh cursor over the same statement and closes it in finally.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run; if a column is missing, the lookup
          // throws instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfRatingColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingColor");
          final int _cursorIndexOfIsRecorded = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecorded");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfHasNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNotes");
          final int _cursorIndexOfDateTimeInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTimeInMillis");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfHasMedication = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMedication");
          final int _cursorIndexOfMedication = CursorUtil.getColumnIndexOrThrow(_cursor, "medication");
          final int _cursorIndexOfMedicationDosage = CursorUtil.getColumnIndexOrThrow(_cursor, "medicationDosage");
          final int _cursorIndexOfMedicationFraction = CursorUtil.getColumnIndexOrThrow(_cursor, "medicationFraction");
          // getCount sizes the list in advance; an empty table gives an empty list, not null.
          final List<NightTimeData> _result = new ArrayList<NightTimeData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NightTimeData _item;
            _item = new NightTimeData();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final float _tmpRating;
            // rating is stored with bindDouble but read back as a float.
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
            final boolean _tmpHasNotes;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasNotes);
            _tmpHasNotes = _tmp_2 != 0;
            _item.setHasNotes(_tmpHasNotes);
            final long _tmpDateTimeInMillis;
            _tmpDateTimeInMillis = _cursor.getLong(_cursorIndexOfDateTimeInMillis);
            _item.setDateTimeInMillis(_tmpDateTimeInMillis);
            final SparseArray<String> _tmpNotes;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfNotes);
            // The stored string, which may be null, goes back through RoomSparseArrayConverter to
            // rebuild the SparseArray of notes.
            _tmpNotes = RoomSparseArrayConverter.fromString(_tmp_3);
            _item.setNotes(_tmpNotes);
            final boolean _tmpHasMedication;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasMedication);
            _tmpHasMedication = _tmp_4 != 0;
            _item.setHasMedication(_tmpHasMedication);
            final String _tmpMedication;
            _tmpMedication = _cursor.getString(_cursorIndexOfMedication);
            _item.setMedication(_tmpMedication);
            final String _tmpMedicationDosage;
            _tmpMedicationDosage = _cursor.getString(_cursorIndexOfMedicationDosage);
            _item.setMedicationDosage(_tmpMedicationDosage);
            final String _tmpMedicationFraction;
            _tmpMedicationFraction = _cursor.getString(_cursorIndexOfMedicationFraction);
            _item.setMedicationFraction(_tmpMedicationFraction);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is kept for the whole life of the LiveData and is released only when
        // this callable is garbage-collected.
        _statement.release();
      }
    });
  }

  /**
   * Reads the row with the highest id once, on the calling thread; returns null when the table is
   * empty.
   */
  @Override
  public NightTimeData loadLastNightRating() {
    final String _sql = "SELECT * FROM night_time_record ORDER BY id DESC LIMIT 1";
    // This query has no parameters, so the statement is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfRatingColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingColor");
      final int _cursorIndexOfIsRecorded = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecorded");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfHasNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNotes");
      final int _cursorIndexOfDateTimeInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTimeInMillis");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfHasMedication = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMedication");
      final int _cursorIndexOfMedication = CursorUtil.getColumnIndexOrThrow(_cursor, "medication");
      final int _cursorIndexOfMedicationDosage = CursorUtil.getColumnIndexOrThrow(_cursor, "medicationDosage");
      final int _cursorIndexOfMedicationFraction = CursorUtil.getColumnIndexOrThrow(_cursor, "medicationFraction");
      final NightTimeData _result;
      // moveToFirst fails only when the result is empty; because of LIMIT 1, at most one row is
      // ever mapped.
      if(_cursor.moveToFirst()) {
        _result = new NightTimeData();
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
        final boolean _tmpHasNotes;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasNotes);
        _tmpHasNotes = _tmp_2 != 0;
        _result.setHasNotes(_tmpHasNotes);
        final long _tmpDateTimeInMillis;
        _tmpDateTimeInMillis = _cursor.getLong(_cursorIndexOfDateTimeInMillis);
        _result.setDateTimeInMillis(_tmpDateTimeInMillis);
        final SparseArray<String> _tmpNotes;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfNotes);
        _tmpNotes = RoomSparseArrayConverter.fromString(_tmp_3);
        _result.setNotes(_tmpNotes);
        final boolean _tmpHasMedication;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfHasMedication);
        _tmpHasMedication = _tmp_4 != 0;
        _result.setHasMedication(_tmpHasMedication);
        final String _tmpMedication;
        _tmpMedication = _cursor.getString(_cursorIndexOfMedication);
        _result.setMedication(_tmpMedication);
        final String _tmpMedicationDosage;
        _tmpMedicationDosage = _cursor.getString(_cursorIndexOfMedicationDosage);
        _result.setMedicationDosage(_tmpMedicationDosage);
        final String _tmpMedicationFraction;
        _tmpMedicationFraction = _cursor.getString(_cursorIndexOfMedicationFraction);
        _result.setMedicationFraction(_tmpMedicationFraction);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData reads, this one-shot query releases its statement in finally, together
      // with the cursor.
      _statement.release();
    }
  }

  /**
   * LiveData form of loadLastNightRating: it re-queries after each change to night_time_record and
   * emits null while the table is empty.
   */
  @Override
  public LiveData<NightTimeData> loadLastNightRatingData() {
    final String _sql = "SELECT * FROM night_time_record ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return db.getInvalidationTracker().createLiveData(new String[]{"night_time_record"}, false, new Callable<NightTimeData>() {
      @Override
      public NightTimeData call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfRatingColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingColor");
          final int _cursorIndexOfIsRecorded = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecorded");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfHasNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNotes");
          final int _cursorIndexOfDateTimeInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTimeInMillis");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfHasMedication = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMedication");
          final int _cursorIndexOfMedication = CursorUtil.getColumnIndexOrThrow(_cursor, "medication");
          final int _cursorIndexOfMedicationDosage = CursorUtil.getColumnIndexOrThrow(_cursor, "medicationDosage");
          final int _cursorIndexOfMedicationFraction = CursorUtil.getColumnIndexOrThrow(_cursor, "medicationFraction");
          final NightTimeData _result;
          if(_cursor.moveToFirst()) {
            _result = new NightTimeData();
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
            final boolean _tmpHasNotes;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasNotes);
            _tmpHasNotes = _tmp_2 != 0;
            _result.setHasNotes(_tmpHasNotes);
            final long _tmpDateTimeInMillis;
            _tmpDateTimeInMillis = _cursor.getLong(_cursorIndexOfDateTimeInMillis);
            _result.setDateTimeInMillis(_tmpDateTimeInMillis);
            final SparseArray<String> _tmpNotes;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfNotes);
            _tmpNotes = RoomSparseArrayConverter.fromString(_tmp_3);
            _result.setNotes(_tmpNotes);
            final boolean _tmpHasMedication;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasMedication);
            _tmpHasMedication = _tmp_4 != 0;
            _result.setHasMedication(_tmpHasMedication);
            final String _tmpMedication;
            _tmpMedication = _cursor.getString(_cursorIndexOfMedication);
            _result.setMedication(_tmpMedication);
            final String _tmpMedicationDosage;
            _tmpMedicationDosage = _cursor.getString(_cursorIndexOfMedicationDosage);
            _result.setMedicationDosage(_tmpMedicationDosage);
            final String _tmpMedicationFraction;
            _tmpMedicationFraction = _cursor.getString(_cursorIndexOfMedicationFraction);
            _result.setMedicationFraction(_tmpMedicationFraction);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in loadNightTimeRecords, the statement is released only when this callable is
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Uses the same row mapping as loadNightTimeRecords but has no LIMIT, so every row is reloaded
   * on each change; an empty table gives an empty list.
   */
  @Override
  public LiveData<List<NightTimeData>> loadAllNightTimeRecords() {
    final String _sql = "SELECT * FROM night_time_record ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return db.getInvalidationTracker().createLiveData(new String[]{"night_time_record"}, false, new Callable<List<NightTimeData>>() {
      @Override
      public List<NightTimeData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfRatingColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingColor");
          final int _cursorIndexOfIsRecorded = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecorded");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfHasNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNotes");
          final int _cursorIndexOfDateTimeInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTimeInMillis");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfHasMedication = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMedication");
          final int _cursorIndexOfMedication = CursorUtil.getColumnIndexOrThrow(_cursor, "medication");
          final int _cursorIndexOfMedicationDosage = CursorUtil.getColumnIndexOrThrow(_cursor, "medicationDosage");
          final int _cursorIndexOfMedicationFraction = CursorUtil.getColumnIndexOrThrow(_cursor, "medicationFraction");
          final List<NightTimeData> _result = new ArrayList<NightTimeData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NightTimeData _item;
            _item = new NightTimeData();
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
            final boolean _tmpHasNotes;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasNotes);
            _tmpHasNotes = _tmp_2 != 0;
            _item.setHasNotes(_tmpHasNotes);
            final long _tmpDateTimeInMillis;
            _tmpDateTimeInMillis = _cursor.getLong(_cursorIndexOfDateTimeInMillis);
            _item.setDateTimeInMillis(_tmpDateTimeInMillis);
            final SparseArray<String> _tmpNotes;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfNotes);
            _tmpNotes = RoomSparseArrayConverter.fromString(_tmp_3);
            _item.setNotes(_tmpNotes);
            final boolean _tmpHasMedication;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasMedication);
            _tmpHasMedication = _tmp_4 != 0;
            _item.setHasMedication(_tmpHasMedication);
            final String _tmpMedication;
            _tmpMedication = _cursor.getString(_cursorIndexOfMedication);
            _item.setMedication(_tmpMedication);
            final String _tmpMedicationDosage;
            _tmpMedicationDosage = _cursor.getString(_cursorIndexOfMedicationDosage);
            _item.setMedicationDosage(_tmpMedicationDosage);
            final String _tmpMedicationFraction;
            _tmpMedicationFraction = _cursor.getString(_cursorIndexOfMedicationFraction);
            _item.setMedicationFraction(_tmpMedicationFraction);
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
}
