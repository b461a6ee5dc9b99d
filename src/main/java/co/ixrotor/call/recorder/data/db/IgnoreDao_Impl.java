/*
 * Implements IgnoreDao with Room over the `ignored` table, whose columns are `number` and
 * `formatted`. The constructor builds the insert adapter and the shared delete statement once, and
 * the DAO methods reuse them on every call. insertItems and deleteItem each run inside a database
 * transaction. getItems returns a Flowable that reads the whole table into IgnoredContact objects
 * and reads it again each time Room reports that the table changed, so inserts and deletes made
 * here reach its subscribers.
 */
package co.ixrotor.call.recorder.data.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import co.ixrotor.call.recorder.features.ignore.models.IgnoredContact;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class IgnoreDao_Impl implements IgnoreDao {
  private final RoomDatabase __db;

  /**
   * Reused for every batch; it binds each IgnoredContact to the two placeholders of the INSERT.
   */
  private final EntityInsertionAdapter __insertionAdapterOfIgnoredContact;

  /**
   * One compiled DELETE that is acquired and released on each call rather than prepared again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteItem;

  public IgnoreDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIgnoredContact = new EntityInsertionAdapter<IgnoredContact>(__db) {
      public String createQuery() {
        // OR IGNORE skips a row that would break a table constraint instead of failing the whole
        // batch.
        return "INSERT OR IGNORE INTO `ignored`(`number`,`formatted`) VALUES (?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, IgnoredContact value) {
        // Placeholders are 1-based (1 = number, 2 = formatted), and a null field is bound as SQL
        // NULL.
        if (value.getNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNumber());
        }
        if (value.getFormatted() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFormatted());
        }
      }
    };
    this.__preparedStmtOfDeleteItem = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final String _query = "DELETE from ignored WHERE number = (?)";
        return _query;
      }
    };
  }

  @Override
  public long[] insertItems(List<IgnoredContact> request) {
    __db.beginTransaction();
    try {
      // Returns one row id per list element, in list order, with -1 for a row skipped by OR
      // IGNORE; an empty list gives an empty array.
      long[] _result = __insertionAdapterOfIgnoredContact.insertAndReturnIdsArray(request);
      // If an exception skips this line, endTransaction rolls the batch back instead of committing
      // it.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteItem(String number) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItem.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null number binds NULL, and `number = NULL` is never true in SQL, so nothing is deleted
      // and 0 is returned.
      if (number == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, number);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released in finally, after the transaction ends, so the statement can be reused even when
      // the delete throws.
      __preparedStmtOfDeleteItem.release(_stmt);
    }
  }

  @Override
  public Flowable<List<IgnoredContact>> getItems() {
    final String _sql = "Select * from ignored";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs the callable when subscribed and again on each invalidation of "ignored"; every run
    // builds a fresh list.
    return RxRoom.createFlowable(__db, new String[]{"ignored"}, new Callable<List<IgnoredContact>>() {
      @Override
      public List<IgnoredContact> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
          final int _cursorIndexOfFormatted = _cursor.getColumnIndexOrThrow("formatted");
          // Sized to the row count, so an empty table gives an empty list.
          final List<IgnoredContact> _result = new ArrayList<IgnoredContact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final IgnoredContact _item;
            final String _tmpNumber;
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            final String _tmpFormatted;
            _tmpFormatted = _cursor.getString(_cursorIndexOfFormatted);
            _item = new co.ixrotor.call.recorder.features.ignore.models.IgnoredContact(_tmpNumber,_tmpFormatted);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is reused by every re-run and is released only when the callable itself
        // is finalized.
        _statement.release();
      }
    });
  }
}
