/*
 * Carries out the unconfirmed-sent-message operations on garvidor_usm through Room helpers built
 * once in the constructor. Each method returns an RxJava wrapper whose Callable runs only when
 * subscribed. Each write opens a transaction, runs one insert or statement, and marks the
 * transaction successful only if nothing threw, then ends it in finally. Shared statements are
 * acquired before the transaction and released after it ends. getByStanzaId instead builds and
 * binds its query when called, and reads at most the first matching row.
 */
package app.storage.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvidor.library.storage.GarvidorRoomDatabase;
import com.garvidor.library.storage.models.GarvidorDbUnconfirmedSentMessage;

import java.util.concurrent.Callable;

/**
 * All three helpers are built on the same database passed to the constructor. Their statements
 * therefore share its beginTransaction(), setTransactionSuccessful() and endTransaction() calls.
 */
public final class UnconfirmedSentMessageDaoImpl implements UnconfirmedSentMessageDao {
  /**
   * Kept as the base RoomDatabase type; every transaction and query in this class goes through it.
   */
  public final androidx.room.RoomDatabase __db;

  public final UnconfirmedSentMessageInsertAdapter __insertAdapterOfGarvidorDbUnconfirmedSentMessage;

  /**
   * Each delete helper caches a compiled statement; acquire() hands one out and release() gives it
   * back for reuse.
   */
  public final DeleteAllUnconfirmedSentMessagesQuery __deleteAllUnconfirmedSentMessagesQuery;

  public final DeleteUnconfirmedSentMessageByStanzaIdQuery __deleteUnconfirmedSentMessageByStanzaIdQuery;

  public UnconfirmedSentMessageDaoImpl(@NonNull final GarvidorRoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfGarvidorDbUnconfirmedSentMessage = new UnconfirmedSentMessageInsertAdapter(__db);
    this.__deleteAllUnconfirmedSentMessagesQuery = new DeleteAllUnconfirmedSentMessagesQuery(__db);
    this.__deleteUnconfirmedSentMessageByStanzaIdQuery = new DeleteUnconfirmedSentMessageByStanzaIdQuery(__db);
  }

  @Override
  public io.reactivex.Completable insertUnconfirmedSentMessage(
      final GarvidorDbUnconfirmedSentMessage unconfirmedSentMessage) {
    // fromCallable defers the insert until subscription, and each subscription runs it again.
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      @NonNull
      public Void call() throws Exception {
        // setTransactionSuccessful() is reached only if insert() returns normally. endTransaction()
        // runs in finally on both success and
        // failure.
        __db.beginTransaction();
        try {
          __insertAdapterOfGarvidorDbUnconfirmedSentMessage.insert(unconfirmedSentMessage);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public io.reactivex.Single<Integer> deleteByStanzaId(final String stanzaId) {
    // The Integer from executeUpdateDelete() becomes the Single's value: the number of rows
    // removed, 0 when no stanzaId matches.
    return io.reactivex.Single.fromCallable(new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // The statement comes from acquire() and must go back through release(). The finally block
        // does this after endTransaction() on every path.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __deleteUnconfirmedSentMessageByStanzaIdQuery.acquire();
        int _argIndex = 1;
        // With a null stanzaId the WHERE clause compares with NULL, which is never true, so
        // nothing is deleted and the count is 0.
        if (stanzaId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, stanzaId);
        }
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __deleteUnconfirmedSentMessageByStanzaIdQuery.release(_stmt);
        }
      }
    });
  }

  @Override
  public io.reactivex.Completable clearAll() {
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      @NonNull
      public Void call() throws Exception {
        // Unlike deleteByStanzaId, nothing is bound here because the statement has no placeholder.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __deleteAllUnconfirmedSentMessagesQuery.acquire();
        __db.beginTransaction();
        try {
          // The value from executeUpdateDelete() is dropped; clearAll reports no count.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __deleteAllUnconfirmedSentMessagesQuery.release(_stmt);
        }
      }
    });
  }

  @Override
  public io.reactivex.Maybe<GarvidorDbUnconfirmedSentMessage> getByStanzaId(final String stanzaId) {
    // The query is acquired and bound when getByStanzaId is called, not at subscription, so every
    // subscription of the returned Maybe uses this same bound query.
    final androidx.room.RoomSQLiteQuery _sql = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM garvidor_usm WHERE stanzaId = ?", 1);
    int _argIndex = 1;
    if (stanzaId == null) {
      _sql.bindNull(_argIndex);
    } else {
      _sql.bindString(_argIndex, stanzaId);
    }
    return io.reactivex.Maybe.fromCallable(new Callable<GarvidorDbUnconfirmedSentMessage>() {
      @Override
      @Nullable
      public GarvidorDbUnconfirmedSentMessage call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _sql, false, null);
        try {
          // getColumnIndexOrThrow makes a missing stanzaId or messageUUID column fail with an
          // exception instead of reading a wrong index.
          final int _cursorIndexOfStanzaId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "stanzaId");
          final int _cursorIndexOfMessageUUID = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "messageUUID");
          final GarvidorDbUnconfirmedSentMessage _result;
          // Only the first row is read; if more rows share the stanzaId, the rest are ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpStanzaId;
            if (_cursor.isNull(_cursorIndexOfStanzaId)) {
              _tmpStanzaId = null;
            } else {
              _tmpStanzaId = _cursor.getString(_cursorIndexOfStanzaId);
            }
            final String _tmpMessageUUID;
            if (_cursor.isNull(_cursorIndexOfMessageUUID)) {
              _tmpMessageUUID = null;
            } else {
              _tmpMessageUUID = _cursor.getString(_cursorIndexOfMessageUUID);
            }
            _result = GarvidorDbUnconfirmedSentMessage.create(_tmpStanzaId,_tmpMessageUUID);
          } else {
            // Returning null makes Maybe.fromCallable complete empty instead of emitting an item,
            // so a missing row yields no value and no error.
            _result = null;
          }
          return _result;
        } finally {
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
