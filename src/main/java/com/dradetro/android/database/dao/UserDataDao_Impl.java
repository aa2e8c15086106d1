/*
 * Runs the SQL for the user_data table. Inserts replace any row with the same id, updates match on
 * id, and two prepared statements rename the id-0 user or delete every row. The reads build a
 * UserData from all sixteen columns. Every write runs inside a transaction that is committed only
 * when its statement returns without an exception. The LiveData reads are rerun by the
 * invalidation tracker whenever user_data changes, while loadUserData reads once on the calling
 * thread.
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

import com.dradetro.android.models.UserData;

import java.util.concurrent.Callable;

/**
 * Implements UserDataDao over __db on the user_data columns that DradetroDatabase_Impl creates.
 * The user is the row at id 0: the id is bound as given, so a new UserData (id 0) lands there.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDataDao_Impl implements UserDataDao {
  // Database on which every method opens its transactions and queries.
  private final RoomDatabase __db;

  // Compiles the INSERT from createQuery and calls bind once for each entity it writes.
  private final EntityInsertionAdapter<UserData> __insertionAdapterOfUserData;

  // Runs the UPDATE from createQuery; handle returns the number of rows it changed.
  private final EntityDeletionOrUpdateAdapter<UserData> __updateAdapterOfUserData;

  // Compiled once and reused across calls: each use takes it with acquire and hands it back with
  // release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUsername;

  private final SharedSQLiteStatement __preparedStmtOfEmptyUserData;

  public UserDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserData = new EntityInsertionAdapter<UserData>(__db) {
      @Override
      public String createQuery() {
        // The id is bound as given (no nullif), so the row keeps id 0 and replaces the user there.
        return "INSERT OR REPLACE INTO `user_data` (`id`,`signUpStatus`,`loginStatus`,`purchaseStatus`,`purchaseToken`,`purchaseDate`,`gender`,`height`,`weight`,`birthday`,`orderId`,`medicationFlag`,`name`,`username`,`email`,`token`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserData value) {
        // Every text field of UserData is a non-null Kotlin String, matching the NOT NULL columns.
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // Booleans are stored as 1 or 0. The reads below turn any nonzero value back into true.
        _tmp = value.getSignUpStatus() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getLoginStatus() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getPurchaseStatus() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        stmt.bindString(5, value.getPurchaseToken());
        stmt.bindLong(6, value.getPurchaseDate());
        stmt.bindString(7, value.getGender());
        stmt.bindString(8, value.getHeight());
        stmt.bindString(9, value.getWeight());
        stmt.bindString(10, value.getBirthday());
        stmt.bindString(11, value.getOrderId());
        stmt.bindLong(12, value.getMedicationFlag());
        stmt.bindString(13, value.getName());
        stmt.bindString(14, value.getUsername());
        stmt.bindString(15, value.getEmail());
        stmt.bindString(16, value.getToken());
      }
    };
    this.__updateAdapterOfUserData = new EntityDeletionOrUpdateAdapter<UserData>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a row whose new values break a constraint get skipped instead of
        // aborting the statement. The WHERE clause picks the row by the entity's own id.
        return "UPDATE OR IGNORE `user_data` SET `id` = ?,`signUpStatus` = ?,`loginStatus` = ?,`purchaseStatus` = ?,`purchaseToken` = ?,`purchaseDate` = ?,`gender` = ?,`height` = ?,`weight` = ?,`birthday` = ?,`orderId` = ?,`medicationFlag` = ?,`name` = ?,`username` = ?,`email` = ?,`token` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserData value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        _tmp = value.getSignUpStatus() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getLoginStatus() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getPurchaseStatus() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        stmt.bindString(5, value.getPurchaseToken());
        stmt.bindLong(6, value.getPurchaseDate());
        stmt.bindString(7, value.getGender());
        stmt.bindString(8, value.getHeight());
        stmt.bindString(9, value.getWeight());
        stmt.bindString(10, value.getBirthday());
        stmt.bindString(11, value.getOrderId());
        stmt.bindLong(12, value.getMedicationFlag());
        stmt.bindString(13, value.getName());
        stmt.bindString(14, value.getUsername());
        stmt.bindString(15, value.getEmail());
        stmt.bindString(16, value.getToken());
        // The 17th placeholder is the WHERE id. It equals the id set at position 1, so the matched
        // row keeps its key.
        stmt.bindLong(17, value.getId());
      }
    };
    this.__preparedStmtOfUpdateUsername = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Always targets the id-0 row, whatever row UserData objects elsewhere carry.
        final String _query = "UPDATE user_data SET username = ? WHERE id = 0";
        return _query;
      }
    };
    this.__preparedStmtOfEmptyUserData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row goes. loadUserData and the LiveData reads return null
        // until a new insert.
        final String _query = "DELETE FROM user_data";
        return _query;
      }
    };
  }

  @Override
  public void insertUserData(final UserData userData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      __insertionAdapterOfUserData.insert(userData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateUserData(final UserData userData) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle gives 1 when a row with that id was changed and 0 when none matched or the change
      // was ignored, so the caller can tell that the update missed.
      _total +=__updateAdapterOfUserData.handle(userData);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePurchaseStatus(final boolean isPurchased) {
    // The default method's load and insert share this transaction, as its @Transaction says.
    __db.beginTransaction();
    try {
      UserDataDao.super.updatePurchaseStatus(isPurchased);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePurchaseStatus(final boolean isPurchased, final String productId,
      final String purchaseToken, final long time) {
    __db.beginTransaction();
    try {
      // Same wrapping for the four-argument overload: all of that default method's reads and
      // writes commit together, or roll back together if it throws.
      UserDataDao.super.updatePurchaseStatus(isPurchased, productId, purchaseToken, time);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUsername(final String username) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding and released in the finally block, so it goes back
    // even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUsername.acquire();
    int _argIndex = 1;
    // A null username is bound as SQL NULL instead of being passed to bindString.
    if (username == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, username);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUsername.release(_stmt);
    }
  }

  @Override
  public void emptyUserData() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfEmptyUserData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfEmptyUserData.release(_stmt);
    }
  }

  @Override
  public LiveData<UserData> loadUserLiveData() {
    // Has no WHERE clause; moveToFirst below takes whichever row comes first, which is the user
    // when only the id-0 row exists.
    final String _sql = "SELECT * FROM user_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches user_data and reruns the callable after each change to it; false means the callable
    // is not run inside a transaction. An empty table emits null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_data"}, false, new Callable<UserData>() {
      @Override
      public UserData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, and a missing one throws, so the table must have all
          // sixteen.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSignUpStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "signUpStatus");
          final int _cursorIndexOfLoginStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "loginStatus");
          final int _cursorIndexOfPurchaseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseStatus");
          final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
          final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfMedicationFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "medicationFlag");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final UserData _result;
          if(_cursor.moveToFirst()) {
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            // The constructor takes name, username, email and token; the other twelve columns are
            // set through setters below.
            _result = new UserData(_tmpName,_tmpUsername,_tmpEmail,_tmpToken);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final boolean _tmpSignUpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSignUpStatus);
            _tmpSignUpStatus = _tmp != 0;
            _result.setSignUpStatus(_tmpSignUpStatus);
            final boolean _tmpLoginStatus;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLoginStatus);
            _tmpLoginStatus = _tmp_1 != 0;
            _result.setLoginStatus(_tmpLoginStatus);
            final boolean _tmpPurchaseStatus;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPurchaseStatus);
            _tmpPurchaseStatus = _tmp_2 != 0;
            _result.setPurchaseStatus(_tmpPurchaseStatus);
            final String _tmpPurchaseToken;
            _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
            _result.setPurchaseToken(_tmpPurchaseToken);
            final long _tmpPurchaseDate;
            _tmpPurchaseDate = _cursor.getLong(_cursorIndexOfPurchaseDate);
            _result.setPurchaseDate(_tmpPurchaseDate);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            _result.setGender(_tmpGender);
            final String _tmpHeight;
            _tmpHeight = _cursor.getString(_cursorIndexOfHeight);
            _result.setHeight(_tmpHeight);
            final String _tmpWeight;
            _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            _result.setWeight(_tmpWeight);
            final String _tmpBirthday;
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            _result.setBirthday(_tmpBirthday);
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            _result.setOrderId(_tmpOrderId);
            final int _tmpMedicationFlag;
            _tmpMedicationFlag = _cursor.getInt(_cursorIndexOfMedicationFlag);
            _result.setMedicationFlag(_tmpMedicationFlag);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The callable reuses _statement on every rerun, so the query is only released once the
      // callable itself is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<String> loadUserToken() {
    // LIKE compares id as text with 0, which matches the id-0 row. getString(0) then reads the
    // single selected column, token, or null when there is no row.
    final String _sql = "SELECT token FROM user_data WHERE id LIKE 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_data"}, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            _result = _cursor.getString(0);
          } else {
            _result = null;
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
  public UserData loadUserData() {
    final String _sql = "SELECT * FROM user_data WHERE id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Blocking read on the calling thread; nothing reruns it when the table changes.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSignUpStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "signUpStatus");
      final int _cursorIndexOfLoginStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "loginStatus");
      final int _cursorIndexOfPurchaseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseStatus");
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfMedicationFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "medicationFlag");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final UserData _result;
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        _result = new UserData(_tmpName,_tmpUsername,_tmpEmail,_tmpToken);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final boolean _tmpSignUpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSignUpStatus);
        _tmpSignUpStatus = _tmp != 0;
        _result.setSignUpStatus(_tmpSignUpStatus);
        final boolean _tmpLoginStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLoginStatus);
        _tmpLoginStatus = _tmp_1 != 0;
        _result.setLoginStatus(_tmpLoginStatus);
        final boolean _tmpPurchaseStatus;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPurchaseStatus);
        _tmpPurchaseStatus = _tmp_2 != 0;
        _result.setPurchaseStatus(_tmpPurchaseStatus);
        final String _tmpPurchaseToken;
        _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        _result.setPurchaseToken(_tmpPurchaseToken);
        final long _tmpPurchaseDate;
        _tmpPurchaseDate = _cursor.getLong(_cursorIndexOfPurchaseDate);
        _result.setPurchaseDate(_tmpPurchaseDate);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        _result.setGender(_tmpGender);
        final String _tmpHeight;
        _tmpHeight = _cursor.getString(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final String _tmpWeight;
        _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
        _result.setWeight(_tmpWeight);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        _result.setBirthday(_tmpBirthday);
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _result.setOrderId(_tmpOrderId);
        final int _tmpMedicationFlag;
        _tmpMedicationFlag = _cursor.getInt(_cursorIndexOfMedicationFlag);
        _result.setMedicationFlag(_tmpMedicationFlag);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after its single use, unlike the LiveData queries, which keep their
      // statement.
      _statement.release();
    }
  }

  @Override
  public LiveData<Boolean> loadPurchaseStatus() {
    final String _sql = "SELECT purchaseStatus FROM user_data WHERE id LIKE 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_data"}, false, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // A NULL column and a missing row both give null, and any other value gives
            // nonzero-means-true, so observers see three states.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp == null ? null : _tmp != 0;
          } else {
            _result = null;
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
