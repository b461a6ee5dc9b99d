/*
 * Stores and reads call records in the `calls` table, turning each CallDb into a row and each row
 * back into a CallDb. Writes go through one of two prepared insertion adapters, which differ only
 * in how they handle an id that already exists, or through a DELETE built at call time, and each
 * write runs inside a transaction on the shared database. Reads build a query, bind its arguments
 * first, then hand the database a Callable that walks a Cursor and fills CallDb objects column by
 * column. The Flowable reads re-run that Callable whenever the `calls` table changes. The Single
 * reads run it once on subscription and release the query afterwards.
 */
package co.ixrotor.call.recorder.data.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import co.ixrotor.call.recorder.models.CallDb;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class CallsDao_Impl implements CallsDao {
  /**
   * Shared by both adapters and every query and statement below; all transactions begin and end on
   * this object.
   */
  private final RoomDatabase __database;

  /**
   * Used only by insertCall; its ABORT conflict rule makes a row whose id already exists fail
   * instead of overwriting it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCallDb;

  /**
   * Used only by updateCalls; its REPLACE conflict rule overwrites a row with the same id instead
   * of failing.
   */
  private final EntityInsertionAdapter __replacementAdapterOfCallDb;

  /**
   * Both adapters are built once here and reused for every write; each needs the database in order
   * to compile its statement.
   */
  public CallsDao_Impl(RoomDatabase __db) {
    this.__database = __db;
    this.__insertionAdapterOfCallDb = new EntityInsertionAdapter<CallDb>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next row id. A new CallDb
        // with id 0 gets a fresh id, while an id of 7 is stored as 7 and aborts if row 7 exists.
        return "INSERT OR ABORT INTO `calls`(`id`,`type`,`number`,`date`,`duration`,`file`,`synced_google`,`synced_dropbox`,`deletedCloud`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallDb value) {
        // Indexes 1 to 9 must follow the column order in the INSERT text above; moving a column
        // there without moving its bind here writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        // A null number is bound as SQL NULL, because a Java null cannot be passed to bindString.
        if (value.getNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNumber());
        }
        stmt.bindLong(4, value.getDate());
        stmt.bindLong(5, value.getDuration());
        if (value.getFilePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilePath());
        }
        // Booleans are stored as integers, true as 1 and false as 0; the readers below turn any
        // nonzero value back into true.
        final int _tmp;
        _tmp = value.isSyncedGoogle() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSyncedDropbox() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isDeleteFromCloud() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
      }
    };
    this.__replacementAdapterOfCallDb = new EntityInsertionAdapter<CallDb>(__db) {
      @Override
      public String createQuery() {
        // Same column list and nullif id rule as the ABORT adapter, so an id of 0 still inserts a
        // new row, while a nonzero id that matches a row replaces that whole row.
        return "INSERT OR REPLACE INTO `calls`(`id`,`type`,`number`,`date`,`duration`,`file`,`synced_google`,`synced_dropbox`,`deletedCloud`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallDb value) {
        // The binding must stay identical to the ABORT adapter's, since both write the same column
        // list in the same order.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        if (value.getNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNumber());
        }
        stmt.bindLong(4, value.getDate());
        stmt.bindLong(5, value.getDuration());
        if (value.getFilePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilePath());
        }
        final int _tmp;
        _tmp = value.isSyncedGoogle() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSyncedDropbox() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isDeleteFromCloud() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
      }
    };
  }

  /**
   * Returns the row id of the new row, which for an id of 0 is the one SQLite just assigned. If
   * the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
   * transaction back.
   */
  @Override
  public long insertCall(final CallDb call) {
    __database.beginTransaction();
    try {
      long _result = __insertionAdapterOfCallDb.insertAndReturnId(call);
      __database.setTransactionSuccessful();
      return _result;
    } finally {
      __database.endTransaction();
    }
  }

  /**
   * Writes every item in one transaction with the REPLACE rule, so an item with an existing id
   * overwrites that row and an item with id 0 becomes a new row. A failure on any item rolls back
   * the whole list, and an empty list writes nothing.
   */
  @Override
  public void updateCalls(final List<CallDb> calls) {
    __database.beginTransaction();
    try {
      __replacementAdapterOfCallDb.insert(calls);
      __database.setTransactionSuccessful();
    } finally {
      __database.endTransaction();
    }
  }

  @Override
  public Flowable<List<CallDb>> observeCalls() {
    // Rows whose deletedCloud flag is set are left out, and the newest date comes first.
    final String _sql = "Select * from calls WHERE deletedCloud = 0 order by date DESC";
    // The query has no arguments, so it is acquired with a count of 0 and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming the "calls" table makes RxRoom run the Callable again each time that table is
    // written, so subscribers get a fresh full list after every insert, replace or delete.
    return RxRoom.createFlowable(__database, new String[]{"calls"}, new Callable<List<CallDb>>() {
      @Override
      public List<CallDb> call() throws Exception {
        // The same statement object is queried again on every emission, which is why only the
        // cursor is closed in finally here.
        final Cursor _cursor = __database.query(_statement);
        try {
          // Column positions are looked up by name once per run, before the row loop;
          // getColumnIndexOrThrow fails the run if a column is missing.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file");
          final int _cursorIndexOfSyncedGoogle = _cursor.getColumnIndexOrThrow("synced_google");
          final int _cursorIndexOfSyncedDropbox = _cursor.getColumnIndexOrThrow("synced_dropbox");
          final int _cursorIndexOfDeleteFromCloud = _cursor.getColumnIndexOrThrow("deletedCloud");
          // getCount sizes the list to the number of rows, so it does not grow while it is filled.
          final List<CallDb> _result = new ArrayList<CallDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CallDb _item;
            _item = new CallDb();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpNumber;
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            _item.setNumber(_tmpNumber);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpFilePath;
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            _item.setFilePath(_tmpFilePath);
            final boolean _tmpSyncedGoogle;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSyncedGoogle);
            // Any nonzero stored value reads as true, matching the 1 and 0 written by the
            // adapters.
            _tmpSyncedGoogle = _tmp != 0;
            _item.setSyncedGoogle(_tmpSyncedGoogle);
            final boolean _tmpSyncedDropbox;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSyncedDropbox);
            _tmpSyncedDropbox = _tmp_1 != 0;
            _item.setSyncedDropbox(_tmpSyncedDropbox);
            final boolean _tmpDeleteFromCloud;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDeleteFromCloud);
            _tmpDeleteFromCloud = _tmp_2 != 0;
            _item.setDeleteFromCloud(_tmpDeleteFromCloud);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when reading a column throws.
          _cursor.close();
        }
      }

      // The statement is only released when this Callable is finalized, because every later
      // emission of the Flowable reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<CallDb>> observeCalls(String number) {
    // Same filter and order as the unfiltered stream, limited to one number.
    final String _sql = "Select * from calls where number = ? AND deletedCloud = 0 order by date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The number is bound once, when the Flowable is built, so every later emission filters on
    // that same value. A null number binds NULL, and `number = NULL` matches no rows in SQL, so
    // that stream emits empty lists.
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    // Like the unfiltered stream, any write to the calls table re-runs this query, even a write to
    // rows with another number.
    return RxRoom.createFlowable(__database, new String[]{"calls"}, new Callable<List<CallDb>>() {
      @Override
      public List<CallDb> call() throws Exception {
        final Cursor _cursor = __database.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file");
          final int _cursorIndexOfSyncedGoogle = _cursor.getColumnIndexOrThrow("synced_google");
          final int _cursorIndexOfSyncedDropbox = _cursor.getColumnIndexOrThrow("synced_dropbox");
          final int _cursorIndexOfDeleteFromCloud = _cursor.getColumnIndexOrThrow("deletedCloud");
          final List<CallDb> _result = new ArrayList<CallDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CallDb _item;
            _item = new CallDb();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpNumber;
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            _item.setNumber(_tmpNumber);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpFilePath;
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            _item.setFilePath(_tmpFilePath);
            final boolean _tmpSyncedGoogle;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSyncedGoogle);
            _tmpSyncedGoogle = _tmp != 0;
            _item.setSyncedGoogle(_tmpSyncedGoogle);
            final boolean _tmpSyncedDropbox;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSyncedDropbox);
            _tmpSyncedDropbox = _tmp_1 != 0;
            _item.setSyncedDropbox(_tmpSyncedDropbox);
            final boolean _tmpDeleteFromCloud;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDeleteFromCloud);
            _tmpDeleteFromCloud = _tmp_2 != 0;
            _item.setDeleteFromCloud(_tmpDeleteFromCloud);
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
  public Single<List<CallDb>> getCalls() {
    // Returns every row, including those with deletedCloud set, in no particular order.
    final String _sql = "Select * from calls";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Single.fromCallable runs the query only when the Single is subscribed, not when getCalls is
    // called.
    return Single.fromCallable(new Callable<List<CallDb>>() {
      @Override
      public List<CallDb> call() throws Exception {
        final Cursor _cursor = __database.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file");
          final int _cursorIndexOfSyncedGoogle = _cursor.getColumnIndexOrThrow("synced_google");
          final int _cursorIndexOfSyncedDropbox = _cursor.getColumnIndexOrThrow("synced_dropbox");
          final int _cursorIndexOfDeleteFromCloud = _cursor.getColumnIndexOrThrow("deletedCloud");
          final List<CallDb> _result = new ArrayList<CallDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CallDb _item;
            _item = new CallDb();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpNumber;
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            _item.setNumber(_tmpNumber);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpFilePath;
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            _item.setFilePath(_tmpFilePath);
            final boolean _tmpSyncedGoogle;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSyncedGoogle);
            _tmpSyncedGoogle = _tmp != 0;
            _item.setSyncedGoogle(_tmpSyncedGoogle);
            final boolean _tmpSyncedDropbox;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSyncedDropbox);
            _tmpSyncedDropbox = _tmp_1 != 0;
            _item.setSyncedDropbox(_tmpSyncedDropbox);
            final boolean _tmpDeleteFromCloud;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDeleteFromCloud);
            _tmpDeleteFromCloud = _tmp_2 != 0;
            _item.setDeleteFromCloud(_tmpDeleteFromCloud);
            _result.add(_item);
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
          // Releasing the statement in finally, after the cursor is closed, hands it back whether
          // the read succeeded or threw.
          _statement.release();
        }
      }
    });
  }

  @Override
  public Single<List<CallDb>> getCallsByIds(List<Long> ids) {
    // The IN list gets one placeholder per id. For ids [3, 8, 12] the text becomes "... WHERE id
    // IN (?,?,?)", and 3, 8 and 12 are bound at indexes 1, 2 and 3.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("Select * from calls ");
    _stringBuilder.append(" WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count must equal the number of placeholders, here the size of the id list.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null id binds NULL, which matches no row under IN, so it only adds a placeholder.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // With no ORDER BY the rows come back in no guaranteed order, not in the order of the ids
    // list; ids with no matching row are simply absent.
    return Single.fromCallable(new Callable<List<CallDb>>() {
      @Override
      public List<CallDb> call() throws Exception {
        final Cursor _cursor = __database.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file");
          final int _cursorIndexOfSyncedGoogle = _cursor.getColumnIndexOrThrow("synced_google");
          final int _cursorIndexOfSyncedDropbox = _cursor.getColumnIndexOrThrow("synced_dropbox");
          final int _cursorIndexOfDeleteFromCloud = _cursor.getColumnIndexOrThrow("deletedCloud");
          final List<CallDb> _result = new ArrayList<CallDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CallDb _item_1;
            _item_1 = new CallDb();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item_1.setType(_tmpType);
            final String _tmpNumber;
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            _item_1.setNumber(_tmpNumber);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item_1.setDate(_tmpDate);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item_1.setDuration(_tmpDuration);
            final String _tmpFilePath;
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            _item_1.setFilePath(_tmpFilePath);
            final boolean _tmpSyncedGoogle;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSyncedGoogle);
            _tmpSyncedGoogle = _tmp != 0;
            _item_1.setSyncedGoogle(_tmpSyncedGoogle);
            final boolean _tmpSyncedDropbox;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSyncedDropbox);
            _tmpSyncedDropbox = _tmp_1 != 0;
            _item_1.setSyncedDropbox(_tmpSyncedDropbox);
            final boolean _tmpDeleteFromCloud;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDeleteFromCloud);
            _tmpDeleteFromCloud = _tmp_2 != 0;
            _item_1.setDeleteFromCloud(_tmpDeleteFromCloud);
            _result.add(_item_1);
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    });
  }

  @Override
  public Single<CallDb> getCallsById(long id) {
    // The id is bound before the Single is built, so the query reflects the id at call time.
    final String _sql = "Select * from calls  WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Single.fromCallable(new Callable<CallDb>() {
      @Override
      public CallDb call() throws Exception {
        final Cursor _cursor = __database.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file");
          final int _cursorIndexOfSyncedGoogle = _cursor.getColumnIndexOrThrow("synced_google");
          final int _cursorIndexOfSyncedDropbox = _cursor.getColumnIndexOrThrow("synced_dropbox");
          final int _cursorIndexOfDeleteFromCloud = _cursor.getColumnIndexOrThrow("deletedCloud");
          final CallDb _result;
          // Only the first row is read; as id is matched exactly, the query is expected to return
          // at most one row.
          if(_cursor.moveToFirst()) {
            _result = new CallDb();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result.setType(_tmpType);
            final String _tmpNumber;
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            _result.setNumber(_tmpNumber);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _result.setDate(_tmpDate);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _result.setDuration(_tmpDuration);
            final String _tmpFilePath;
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            _result.setFilePath(_tmpFilePath);
            final boolean _tmpSyncedGoogle;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSyncedGoogle);
            _tmpSyncedGoogle = _tmp != 0;
            _result.setSyncedGoogle(_tmpSyncedGoogle);
            final boolean _tmpSyncedDropbox;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSyncedDropbox);
            _tmpSyncedDropbox = _tmp_1 != 0;
            _result.setSyncedDropbox(_tmpSyncedDropbox);
            final boolean _tmpDeleteFromCloud;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDeleteFromCloud);
            _tmpDeleteFromCloud = _tmp_2 != 0;
            _result.setDeleteFromCloud(_tmpDeleteFromCloud);
          } else {
            _result = null;
          }
          // No matching row leaves _result null, and the thrown EmptyResultSetException reaches
          // the subscriber as the Single's error rather than as a null value.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    });
  }

  @Override
  public int deleteCalls(List<Long> ids) {
    // Builds the same one-placeholder-per-id IN list as getCallsByIds, so [4, 9] yields "DELETE
    // from calls WHERE id IN (?,?)".
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE from calls ");
    _stringBuilder.append("WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled and bound before the transaction begins; only its execution runs
    // inside it.
    final SupportSQLiteStatement _stmt = __database.compileStatement(_sql);
    int _argIndex = 1;
    // Ids are bound from index 1 in list order, and a null id binds NULL, which deletes nothing.
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __database.beginTransaction();
    try {
      // Returns the number of rows actually deleted. For ids [4, 9] where only row 4 exists the
      // result is 1, and ids already gone count as nothing.
      final int _result = _stmt.executeUpdateDelete();
      __database.setTransactionSuccessful();
      return _result;
    } finally {
      __database.endTransaction();
    }
  }
}
