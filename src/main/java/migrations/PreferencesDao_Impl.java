/*
 * Implements PreferencesDao on a Room database. The insert adapter and the shared delete statement
 * are built once, in the constructor. Each method returns an RxJava source whose callable does the
 * database work only when it is subscribed. Each write runs in its own transaction. Keys and
 * values bind as SQL NULL when they are null.
 */
package migrations;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import user.PreferenceEntity;

public final class PreferencesDao_Impl implements PreferencesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PreferenceEntity> __insertionAdapterOfPreferenceEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  public PreferencesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPreferenceEntity = new EntityInsertionAdapter<PreferenceEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that breaks a uniqueness rule, such as one on key, is replaced
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `catademo_prefs` (`key`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PreferenceEntity value) {
        // Indexes 1 and 2 follow the column order in the insert: key first, then value.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
      }
    };
    this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM catademo_prefs WHERE key = ?";
      }
    };
  }

  @Override
  public Completable insert(final PreferenceEntity entity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // setTransactionSuccessful runs only if the insert returns normally. If it throws,
        // endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPreferenceEntity.insert(entity);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> deleteByKey(final String key) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The shared statement is acquired for this call and released in the finally block, so the
        // next call can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
        if (key == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, key);
        }
        __db.beginTransaction();
        try {
          // The number of rows deleted, for example 0 when no row has the key. This becomes the
          // Single's value.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByKey.release(_stmt);
        }
      }
    });
  }

  @Override
  public Maybe<PreferenceEntity> findByKey(final String key) {
    // The key is bound now, when the method is called, but the query runs only when the Maybe is
    // subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM catademo_prefs WHERE key = ?", 1);
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    return Maybe.fromCallable(new Callable<PreferenceEntity>() {
      @Override
      public PreferenceEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          // Only the first matching row is read. With no row the callable returns null, and
          // Maybe.fromCallable then completes with no value.
          if (_cursor.moveToFirst()) {
            final String _tmpKey = _cursor.isNull(_cursorIndexOfKey) ? null : _cursor.getString(_cursorIndexOfKey);
            final String _tmpValue = _cursor.isNull(_cursorIndexOfValue) ? null : _cursor.getString(_cursorIndexOfValue);
            return new PreferenceEntity(_tmpKey, _tmpValue);
          }
          return null;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query statement lives as long as the callable, so every subscription reruns the same
        // bound query. It goes back to Room only here.
        _statement.release();
      }
    });
  }

  /**
   * No type converters: both columns are plain strings.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
