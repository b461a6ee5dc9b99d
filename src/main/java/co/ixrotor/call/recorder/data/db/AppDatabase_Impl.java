/*
 * Builds the call database on Room's open helper. createOpenHelper supplies the SQL that creates,
 * drops and validates the calls and ignored tables. The invalidation tracker watches those same
 * two tables, so observable queries re-run after writes. The DAO getters lazily build one DAO
 * object each, which every caller then shares. Room runs createAllTables on a new file,
 * dropAllTables on a destructive fallback and validateMigration after migrations.
 */
package co.ixrotor.call.recorder.data.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, so the unlocked null check in callsDao sees a fully built DAO published by another
   * thread.
   */
  private volatile CallsDao _callsDao;

  private volatile IgnoreDao _ignoreDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 must equal the @Database version. RoomOpenHelper checks the stored identity hash
    // against the first string passed after this delegate before it opens the database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calls` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `number` TEXT, `date` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `file` TEXT, `synced_google` INTEGER NOT NULL, `synced_dropbox` INTEGER NOT NULL, `deletedCloud` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ignored` (`number` TEXT NOT NULL, `formatted` TEXT, PRIMARY KEY(`number`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one hash row, even when tables are
        // recreated.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"51dc0b182475c21e8eefc0e1c3bcc17d\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity tables; createAllTables rewrites room_master_table afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `calls`");
        _db.execSQL("DROP TABLE IF EXISTS `ignored`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle and the invalidation tracker are set before user callbacks run, so queries
        // issued from onOpen callbacks work.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Column takes name, type, notNull and primary-key position, so id is the only key, at
        // position 1, and number and file may be null.
        final HashMap<String, TableInfo.Column> _columnsCalls = new HashMap<String, TableInfo.Column>(9);
        _columnsCalls.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCalls.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsCalls.put("number", new TableInfo.Column("number", "TEXT", false, 0));
        _columnsCalls.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        _columnsCalls.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsCalls.put("file", new TableInfo.Column("file", "TEXT", false, 0));
        _columnsCalls.put("synced_google", new TableInfo.Column("synced_google", "INTEGER", true, 0));
        _columnsCalls.put("synced_dropbox", new TableInfo.Column("synced_dropbox", "INTEGER", true, 0));
        _columnsCalls.put("deletedCloud", new TableInfo.Column("deletedCloud", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalls = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCalls = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCalls = new TableInfo("calls", _columnsCalls, _foreignKeysCalls, _indicesCalls);
        final TableInfo _existingCalls = TableInfo.read(_db, "calls");
        // Any difference in columns, types, nullability, keys or indices fails the open and shows
        // both schemas.
        if (! _infoCalls.equals(_existingCalls)) {
          throw new IllegalStateException("Migration didn't properly handle calls(co.ixrotor.call.recorder.models.CallDb).\n"
                  + " Expected:\n" + _infoCalls + "\n"
                  + " Found:\n" + _existingCalls);
        }
        final HashMap<String, TableInfo.Column> _columnsIgnored = new HashMap<String, TableInfo.Column>(2);
        // number is the non-null primary key, so each ignored number can appear once.
        _columnsIgnored.put("number", new TableInfo.Column("number", "TEXT", true, 1));
        _columnsIgnored.put("formatted", new TableInfo.Column("formatted", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIgnored = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIgnored = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIgnored = new TableInfo("ignored", _columnsIgnored, _foreignKeysIgnored, _indicesIgnored);
        final TableInfo _existingIgnored = TableInfo.read(_db, "ignored");
        if (! _infoIgnored.equals(_existingIgnored)) {
          throw new IllegalStateException("Migration didn't properly handle ignored(co.ixrotor.call.recorder.features.ignore.models.IgnoredContact).\n"
                  + " Expected:\n" + _infoIgnored + "\n"
                  + " Found:\n" + _existingIgnored);
        }
      }
    }, "51dc0b182475c21e8eefc0e1c3bcc17d", "cdf535f5b7a4fc064ac6fce06f427911");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to these tables notify observable queries such as CallsDao.observeCalls.
    return new InvalidationTracker(this, "calls","ignored");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Both deletes share one transaction, so neither table is cleared alone.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `calls`");
      _db.execSQL("DELETE FROM `ignored`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After commit, a full WAL checkpoint and VACUUM free disk space. VACUUM is skipped while an
      // outer transaction is open, because SQLite forbids it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  CallsDao callsDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check stops two threads from each creating one.
    if (_callsDao != null) {
      return _callsDao;
    } else {
      synchronized(this) {
        if(_callsDao == null) {
          _callsDao = new CallsDao_Impl(this);
        }
        return _callsDao;
      }
    }
  }

  @Override
  IgnoreDao ignoreDao() {
    // Uses the same lazy single-instance pattern and the same lock as callsDao.
    if (_ignoreDao != null) {
      return _ignoreDao;
    } else {
      synchronized(this) {
        if(_ignoreDao == null) {
          _ignoreDao = new IgnoreDao_Impl(this);
        }
        return _ignoreDao;
      }
    }
  }
}
