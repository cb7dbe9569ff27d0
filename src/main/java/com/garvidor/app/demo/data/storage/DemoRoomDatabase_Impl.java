/*
 * Implements DemoRoomDatabase for Room: it creates the single catademo_prefs table at version 2,
 * checks its schema, hands out one shared PreferencesDao, and can wipe the table. createOpenHelper
 * plugs a RoomOpenHelper delegate into the SQLite open helper from the configuration. SQLite then
 * calls back into the delegate to create, open, migrate or validate the database. Registered
 * callbacks, such as the one added in getInstance, run from onCreate, onOpen and dropAllTables.
 * The invalidation tracker watches catademo_prefs so that observers are told of writes.
 */
package com.garvidor.app.demo.data.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import migrations.PreferencesDao;
import migrations.PreferencesDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DemoRoomDatabase_Impl extends DemoRoomDatabase {
  private volatile PreferencesDao _preferencesDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // key is the non-null primary key and value may be null; onValidateSchema expects exactly
        // this shape.
        db.execSQL("CREATE TABLE IF NOT EXISTS `catademo_prefs` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash stored here must match the identity hash passed to RoomOpenHelper
        // below, or Room treats the schema as changed when it opens the database.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2ac0f687c67887cdcbef12b4c0e33077')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Used when Room falls back to a destructive migration; after the table is dropped, each
        // callback is told through onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `catademo_prefs`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase and the invalidation tracker are set before the callbacks run, so a callback's
        // onOpen can already use the database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsCatademoPrefs = new HashMap<String, TableInfo.Column>(2);
        // Column arguments start with the name, SQL type, not-null flag, primary key position and
        // default value. key is not null and first in the primary key; value is nullable and
        // outside it.
        _columnsCatademoPrefs.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
        _columnsCatademoPrefs.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCatademoPrefs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCatademoPrefs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCatademoPrefs = new TableInfo("catademo_prefs", _columnsCatademoPrefs, _foreignKeysCatademoPrefs, _indicesCatademoPrefs);
        final TableInfo _existingCatademoPrefs = TableInfo.read(db, "catademo_prefs");
        // Any difference, for example value having been made NOT NULL, returns a failed result
        // holding both table descriptions, and Room then refuses to open the database.
        if (! _infoCatademoPrefs.equals(_existingCatademoPrefs)) {
          return new RoomOpenHelper.ValidationResult(false, "catademo_prefs(com.garvidor.app.demo.data.model.DemoPreference).\n"
                  + " Expected:\n" + _infoCatademoPrefs + "\n"
                  + " Found:\n" + _existingCatademoPrefs);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2ac0f687c67887cdcbef12b4c0e33077", "94685aab3300df886c97e4e904a57221");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `catademo_prefs`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run even if the delete failed. VACUUM is skipped while an outer
      // transaction is still open because SQLite cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "catademo_prefs");
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationsMap) {
    return new ArrayList<Migration>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PreferencesDao.class, PreferencesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  PreferencesDao preferencesDao() {
    // Double-checked locking on the volatile field builds at most one PreferencesDao_Impl per
    // database, even when first calls race.
    if (_preferencesDao != null) {
      return _preferencesDao;
    } else {
      synchronized(this) {
        if(_preferencesDao == null) {
          _preferencesDao = new PreferencesDao_Impl(this);
        }
        return _preferencesDao;
      }
    }
  }
}
