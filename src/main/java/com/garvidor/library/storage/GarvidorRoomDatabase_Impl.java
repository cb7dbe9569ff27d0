/*
 * Concrete database class that creates, checks and serves the three tables declared for
 * GarvidorRoomDatabase. createOpenHelper gives Room an open-helper delegate that creates the
 * tables on a fresh database, compares the live table layouts with the expected ones, and on each
 * open records the database handle and starts change tracking before running callbacks. Each DAO
 * accessor creates one implementation on first use and hands that same one to every later caller.
 * The table names recur in the CREATE and DROP statements, the schema checks, clearAllTables and
 * the invalidation tracker, so adding or renaming a table touches each of them.
 */
package com.garvidor.library.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.storage.dao.MessageDao;
import app.storage.dao.MessageDaoImpl;
import app.storage.dao.PreferenceDao;
import app.storage.dao.PreferenceDaoImpl;
import app.storage.dao.UnconfirmedSentMessageDao;
import app.storage.dao.UnconfirmedSentMessageDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class GarvidorRoomDatabase_Impl extends GarvidorRoomDatabase {
  /**
   * Lazily created DAO instances; volatile so the unlocked null check in each accessor sees an
   * object fully written under the lock by another thread.
   */
  public volatile MessageDaoImpl _messageDao;

  public volatile PreferenceDaoImpl _preferenceDao;

  public volatile UnconfirmedSentMessageDaoImpl _unconfirmedSentMessageDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Configuration configuration_1 = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(24) {
          @Override
          public final void createAllTables(SupportSQLiteDatabase _db) {
            // messages2 is keyed by id, and serverSentTime is the only other NOT NULL column;
            // every other column is nullable text except fileState, an integer.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `messages2` (`id` TEXT NOT NULL, `uuid` TEXT, `type` TEXT, `sender` TEXT, `channel` TEXT, `originalMessageId` TEXT, `body` TEXT, `data` TEXT, `received` TEXT, `receivedAck` TEXT, `read` TEXT, `readId` TEXT, `readAck` TEXT, `serverSentTime` TEXT NOT NULL, `recipient` TEXT, `state` TEXT, `subject` TEXT, `created` TEXT, `previewText` TEXT, `fileName` TEXT, `fileLocalUri` TEXT, `fileRemoteUri` TEXT, `fileThumbnailUri` TEXT, `fileType` TEXT, `fileSize` TEXT, `fileHash` TEXT, `fileState` INTEGER, PRIMARY KEY(`id`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `garvidor_prefs` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
            // garvidor_usm maps a stanza id to a message UUID; both are required and the stanza id
            // is the key, so one stanza maps to at most one message.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `garvidor_usm` (`stanzaId` TEXT NOT NULL, `messageUUID` TEXT NOT NULL, PRIMARY KEY(`stanzaId`))");
            // Bookkeeping table; the row written next stores the identity hash that later opens
            // compare with the first hash passed to RoomOpenHelper, so the two literals must stay
            // identical.
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1a00d9ee591254e541155b71d6180010')");
          }

          @Override
          public final void dropAllTables(SupportSQLiteDatabase _db) {
            // Used for destructive migration: drops the three app tables, leaving
            // room_master_table, then notifies every registered callback.
            _db.execSQL("DROP TABLE IF EXISTS `messages2`");
            _db.execSQL("DROP TABLE IF EXISTS `garvidor_prefs`");
            _db.execSQL("DROP TABLE IF EXISTS `garvidor_usm`");
            if (mCallbacks != null) {
              for (Callback _cb : mCallbacks) {
                _cb.onDestructiveMigration(_db);
              }
            }
          }

          @Override
          public final void onCreate(SupportSQLiteDatabase _db) {
            if (mCallbacks != null) {
              for (Callback _cb : mCallbacks) {
                _cb.onCreate(_db);
              }
            }
          }

          @Override
          public final void onOpen(SupportSQLiteDatabase _db) {
            // The handle is stored before the invalidation tracker is initialised on it, and both
            // happen before callbacks' onOpen so those callbacks get a usable database.
            mDatabase = _db;
            internalInitInvalidationTracker(_db);
            if (mCallbacks != null) {
              for (Callback _cb : mCallbacks) {
                _cb.onOpen(_db);
              }
            }
          }

          @Override
          public final void onPostMigrate(SupportSQLiteDatabase _db) {
          }

          @Override
          public final void onPreMigrate(SupportSQLiteDatabase _db) {
            DBUtil.dropFtsSyncTriggers(_db);
          }

          @Override
          public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            // Expected layout of messages2, sized for its 27 columns; each Column gives name,
            // type, NOT NULL flag, primary-key position (1 for id, 0 otherwise) and default value.
            final HashMap<String, TableInfo.Column> _columnsMessages2 = new HashMap<String, TableInfo.Column>(27);
            _columnsMessages2.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
            _columnsMessages2.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("sender", new TableInfo.Column("sender", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("originalMessageId", new TableInfo.Column("originalMessageId", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("received", new TableInfo.Column("received", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("receivedAck", new TableInfo.Column("receivedAck", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("read", new TableInfo.Column("read", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("readId", new TableInfo.Column("readId", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("readAck", new TableInfo.Column("readAck", "TEXT", false, 0, null, 1));
            // serverSentTime is the one non-key column flagged NOT NULL, matching the CREATE
            // statement; the two must agree or validation fails.
            _columnsMessages2.put("serverSentTime", new TableInfo.Column("serverSentTime", "TEXT", true, 0, null, 1));
            _columnsMessages2.put("recipient", new TableInfo.Column("recipient", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("created", new TableInfo.Column("created", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("previewText", new TableInfo.Column("previewText", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("fileLocalUri", new TableInfo.Column("fileLocalUri", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("fileRemoteUri", new TableInfo.Column("fileRemoteUri", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("fileThumbnailUri", new TableInfo.Column("fileThumbnailUri", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("fileType", new TableInfo.Column("fileType", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("fileSize", new TableInfo.Column("fileSize", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("fileHash", new TableInfo.Column("fileHash", "TEXT", false, 0, null, 1));
            _columnsMessages2.put("fileState", new TableInfo.Column("fileState", "INTEGER", false, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysMessages2 = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesMessages2 = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoMessages2 = new TableInfo("messages2", _columnsMessages2, _foreignKeysMessages2, _indicesMessages2);
            // Reads the real columns, foreign keys and indices from the open database; any
            // difference, such as a missing column or changed nullability, fails validation with
            // both layouts in the message.
            final TableInfo _existingMessages2 = TableInfo.read(_db, "messages2");
            if (! _infoMessages2.equals(_existingMessages2)) {
              return new RoomOpenHelper.ValidationResult(false, "messages2(com.garvidor.library.storage.models.GarvidorDbMessage).\n"
                      + " Expected:\n" + _infoMessages2 + "\n"
                      + " Found:\n" + _existingMessages2);
            }
            // Same check for garvidor_prefs: key is the primary key and value may be null.
            final HashMap<String, TableInfo.Column> _columnsGarvidorPrefs = new HashMap<String, TableInfo.Column>(2);
            _columnsGarvidorPrefs.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
            _columnsGarvidorPrefs.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysGarvidorPrefs = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesGarvidorPrefs = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoGarvidorPrefs = new TableInfo("garvidor_prefs", _columnsGarvidorPrefs, _foreignKeysGarvidorPrefs, _indicesGarvidorPrefs);
            final TableInfo _existingGarvidorPrefs = TableInfo.read(_db, "garvidor_prefs");
            if (! _infoGarvidorPrefs.equals(_existingGarvidorPrefs)) {
              return new RoomOpenHelper.ValidationResult(false, "garvidor_prefs(com.garvidor.library.storage.models.GarvidorDbPreference).\n"
                      + " Expected:\n" + _infoGarvidorPrefs + "\n"
                      + " Found:\n" + _existingGarvidorPrefs);
            }
            // Same check for garvidor_usm, where both columns are NOT NULL.
            final HashMap<String, TableInfo.Column> _columnsGarvidorUsm = new HashMap<String, TableInfo.Column>(2);
            _columnsGarvidorUsm.put("stanzaId", new TableInfo.Column("stanzaId", "TEXT", true, 1, null, 1));
            _columnsGarvidorUsm.put("messageUUID", new TableInfo.Column("messageUUID", "TEXT", true, 0, null, 1));
            final HashSet<TableInfo.ForeignKey> _foreignKeysGarvidorUsm = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesGarvidorUsm = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoGarvidorUsm = new TableInfo("garvidor_usm", _columnsGarvidorUsm, _foreignKeysGarvidorUsm, _indicesGarvidorUsm);
            final TableInfo _existingGarvidorUsm = TableInfo.read(_db, "garvidor_usm");
            if (! _infoGarvidorUsm.equals(_existingGarvidorUsm)) {
              return new RoomOpenHelper.ValidationResult(false, "garvidor_usm(com.garvidor.library.storage.models.GarvidorDbUnconfirmedSentMessage).\n"
                      + " Expected:\n" + _infoGarvidorUsm + "\n"
                      + " Found:\n" + _existingGarvidorUsm);
            }
            // Reached only when all three tables match their expected layouts.
            return new RoomOpenHelper.ValidationResult(true, null);
          }
        }, "1a00d9ee591254e541155b71d6180010", "9e15c662193ddc9fcb27512c0b398fcf"))
        .build();
    // The configured factory builds the real SQLite helper from the name and callback assembled
    // above; a null name gives an in-memory database, as in create's in-memory branch.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(configuration_1);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread unless main-thread queries were allowed, as they are for
    // the in-memory database.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together or not at all: if one throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `messages2`");
      _db.execSQL("DELETE FROM `garvidor_prefs`");
      _db.execSQL("DELETE FROM `garvidor_usm`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction, even on failure, to checkpoint the write-ahead log; VACUUM then
      // reclaims freed pages, but only when no outer transaction is still open, because SQLite
      // refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified about changes to these three tables; no shadow tables or views are
    // tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "messages2","garvidor_prefs","garvidor_usm");
  }

  @Override
  public final List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations. Every upgrade comes from the list added in
    // GarvidorRoomDatabase.create.
    return new ArrayList<>();
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, matching getAutoMigrations, which returns no automatic migrations.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // None of the DAOs needs type converters, so each maps to an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PreferenceDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(UnconfirmedSentMessageDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(MessageDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final MessageDao messageDao() {
    // Double-checked locking: the fast path reads the volatile field without locking, and on a
    // miss the check repeats under the database lock so concurrent first callers share one
    // MessageDaoImpl.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDaoImpl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public final PreferenceDao preferenceDao() {
    // Same lazy single-instance pattern as messageDao, applied to the preference DAO.
    if (_preferenceDao != null) {
      return _preferenceDao;
    } else {
      synchronized(this) {
        if(_preferenceDao == null) {
          _preferenceDao = new PreferenceDaoImpl(this);
        }
        return _preferenceDao;
      }
    }
  }

  @Override
  public final UnconfirmedSentMessageDao unconfirmedSentMessageDao() {
    // Same pattern again; all three accessors lock on this database object, so a first call to one
    // briefly blocks first calls to the others.
    if (_unconfirmedSentMessageDao != null) {
      return _unconfirmedSentMessageDao;
    } else {
      synchronized(this) {
        if(_unconfirmedSentMessageDao == null) {
          _unconfirmedSentMessageDao = new UnconfirmedSentMessageDaoImpl(this);
        }
        return _unconfirmedSentMessageDao;
      }
    }
  }
}
