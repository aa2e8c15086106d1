/*
 * Implements IsiTestResultDao over the isi_test_result table. It inserts a result through a
 * reusable INSERT OR REPLACE adapter inside a transaction. It also serves all rows as LiveData,
 * which re-runs its query whenever the table changes. Each row is rebuilt by passing program_code
 * and result_category to the IsiTestResult constructor and then setting the id.
 */
package com.dradetro.android.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dradetro.android.models.IsiTestResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IsiTestResultDao_Impl implements IsiTestResultDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<IsiTestResult> __insertionAdapterOfIsiTestResult;

  public IsiTestResultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIsiTestResult = new EntityInsertionAdapter<IsiTestResult>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL for an id of 0, so the database supplies the key for a new
        // result. A nonzero id replaces the row that already holds it.
        return "INSERT OR REPLACE INTO `isi_test_result` (`id`,`program_code`,`result_category`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IsiTestResult value) {
        // Binding order follows the column list: id, program_code, result_category.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getProgramCode());
        stmt.bindLong(3, value.getResultCategory());
      }
    };
  }

  @Override
  public long insertIsiTestResult(IsiTestResult isiTestResult) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned value is the row id of the inserted result; if the insert throws,
      // endTransaction rolls it back.
      long _result = __insertionAdapterOfIsiTestResult.insertAndReturnId(isiTestResult);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<IsiTestResult>> loadIsiTestResult() {
    final String _sql = "SELECT * FROM isi_test_result ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches isi_test_result and runs call() again after writes to it while the
    // LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"isi_test_result"}, false, new Callable<List<IsiTestResult>>() {
      @Override
      public List<IsiTestResult> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProgramCode = CursorUtil.getColumnIndexOrThrow(_cursor, "program_code");
          final int _cursorIndexOfResultCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "result_category");
          final List<IsiTestResult> _result = new ArrayList<IsiTestResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final IsiTestResult _item;
            final int _tmpProgramCode;
            _tmpProgramCode = _cursor.getInt(_cursorIndexOfProgramCode);
            final int _tmpResultCategory;
            _tmpResultCategory = _cursor.getInt(_cursorIndexOfResultCategory);
            // The two codes go through the constructor, and the id is set afterwards because the
            // constructor does not take it.
            _item = new IsiTestResult(_tmpProgramCode,_tmpResultCategory);
            final long _tmpId;
            // Here the id is read as a long, matching the bindLong used on insert.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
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
        // Returns the borrowed query to its pool only once this callable is garbage collected,
        // since each re-query needs it.
        _statement.release();
      }
    });
  }
}
