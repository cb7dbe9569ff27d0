package app.storage.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvidor.library.storage.GarvidorRoomDatabase;
import com.garvidor.library.storage.models.GarvidorDbPreference;

import java.util.concurrent.Callable;

/**
 * Every method does its statement work inside a Callable given to an RxJava factory. Nothing outside
 * those Callables runs SQL.
 */
public final class PreferenceDaoImpl implements PreferenceDao {
  public final androidx.room.RoomDatabase __db;

  public final PreferenceInsertAdapter __insertAdapterOfGarvidorDbPreference;

  public final DeleteAllPreferencesQuery __deleteAllPreferencesQuery;

  public final DeletePreferenceByKeyQuery __deletePreferenceByKeyQuery;

  public PreferenceDaoImpl(@NonNull final GarvidorRoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfGarvidorDbPreference = new PreferenceInsertAdapter(__db);
    this.__deleteAllPreferencesQuery = new DeleteAllPreferencesQuery(__db);
    this.__deletePreferenceByKeyQuery = new DeletePreferenceByKeyQuery(__db);
  }

  @Override
  public io.reactivex.Completable insert(final GarvidorDbPreference preference) {
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      @NonNull
      public Void call() throws Exception {
        __db.beginTransaction();
        // setTransactionSuccessful() is reached only when insert() returns normally. endTransaction()
        // sits in finally, so it runs after
        // both success and an exception.
        try {
          __insertAdapterOfGarvidorDbPreference.insert(preference);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public io.reactivex.Single<Integer> deleteByKey(final String key) {
    return io.reactivex.Single.fromCallable(new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __deletePreferenceByKeyQuery.acquire();
        int _argIndex = 1;
        // A null key is bound with bindNull, so bindString never receives a null String.
        if (key == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, key);
        }
        __db.beginTransaction();
        // The statement was bound before beginTransaction(), so binding needs no open endTransaction()
        // pairing.
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // release() gets the statement back after endTransaction() on every path, including when
          // executeUpdateDelete() throws.
          __deletePreferenceByKeyQuery.release(_stmt);
        }
      }
    });
  }

  @Override
  public io.reactivex.Maybe<GarvidorDbPreference> findByKey(final String key) {
    // The SQL and its one argument are bound here, outside the Callable, so each run of the
    // Callable queries the same key.
    final androidx.room.RoomSQLiteQuery _sql = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM garvidor_prefs WHERE key = ?", 1);
    int _argIndex = 1;
    if (key == null) {
      _sql.bindNull(_argIndex);
    } else {
      _sql.bindString(_argIndex, key);
    }
    return io.reactivex.Maybe.fromCallable(new Callable<GarvidorDbPreference>() {
      @Override
      @Nullable
      public GarvidorDbPreference call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _sql, false, null);
        try {
          final int _cursorIndexOfKey = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfValue = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final GarvidorDbPreference _result;
          // Only the first row is read. With no matching row the Callable returns null.
          if (_cursor.moveToFirst()) {
            final String _tmpKey;
            // Null columns become null values instead of being read with getString.
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            _result = GarvidorDbPreference.create(_tmpKey,_tmpValue);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed even if reading a column throws.
          _cursor.close();
        }
      }

      // Releases the query once the callable is collected.
      @Override
      public final void finalize() {
        _sql.release();
      }
    });
  }
}
