package app.storage.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvidor.library.storage.GarvidorRoomDatabase;
import com.garvidor.library.storage.models.GarvidorDbPreference;

import java.util.concurrent.Callable;

/**
 * Every method does its statement work inside a Callable given to an ob factory. Nothing outside
 * those Callables runs SQL.
 */
public final class PreferenceDaoImpl implements PreferenceDao {
  public final z0.r_2 __db;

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
  public ob.b_2 insert(final GarvidorDbPreference preference) {
    return ob.b_2.m(new Callable<Void>() {
      @Override
      @NonNull
      public Void call() throws Exception {
        __db.e();
        // E() is reached only when j() returns normally. i() sits in finally, so it runs after
        // both success and an exception.
        try {
          __insertAdapterOfGarvidorDbPreference.j(preference);
          __db.E();
          return null;
        } finally {
          __db.i();
        }
      }
    });
  }

  @Override
  public ob.u_2<Integer> countByKey(final String key) {
    return ob.u_2.v(new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final f1.k_2 _stmt = __deletePreferenceByKeyQuery.b();
        int _argIndex = 1;
        // A null key is bound with j0, so r never receives a null String.
        if (key == null) {
          _stmt.j0(_argIndex);
        } else {
          _stmt.r(_argIndex, key);
        }
        __db.e();
        // The statement was bound before e(), so binding needs no open i() pairing.
        try {
          final Integer _result = _stmt.u();
          __db.E();
          return _result;
        } finally {
          __db.i();
          // h() gets the statement back after i() on every path, including when u() throws.
          __deletePreferenceByKeyQuery.h(_stmt);
        }
      }
    });
  }

  @Override
  public ob.j_2<GarvidorDbPreference> observeByKey(final String key) {
    // The SQL and its one argument are bound here, outside the Callable, so each run of the
    // Callable queries the same key.
    final z0.v_2 _sql = z0.v_2.c("SELECT * FROM garvidor_prefs WHERE key = ?", 1);
    int _argIndex = 1;
    if (key == null) {
      _sql.j0(_argIndex);
    } else {
      _sql.r(_argIndex, key);
    }
    return ob.j_2.o(new Callable<GarvidorDbPreference>() {
      @Override
      @Nullable
      public GarvidorDbPreference call() throws Exception {
        final Cursor _cursor = d1.b_2.b(__db, _sql, false, null);
        try {
          final int _cursorIndexOfKey = d1.a_2.e(_cursor, "key");
          final int _cursorIndexOfValue = d1.a_2.e(_cursor, "value");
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
        _sql.n();
      }
    });
  }
}
