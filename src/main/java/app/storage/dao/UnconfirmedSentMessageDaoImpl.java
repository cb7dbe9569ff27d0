package app.storage.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvidor.library.storage.GarvidorRoomDatabase;
import com.garvidor.library.storage.models.GarvidorDbUnconfirmedSentMessage;

import java.util.concurrent.Callable;

/**
 * All three adapters are built on the same database passed to the constructor. Their statements
 * therefore share its e(), E() and i() calls.
 */
public final class UnconfirmedSentMessageDaoImpl implements UnconfirmedSentMessageDao {
  public final z0.r_2 __db;

  public final UnconfirmedSentMessageInsertAdapter __insertAdapterOfGarvidorDbUnconfirmedSentMessage;

  public final UnconfirmedSentMessageClearAdapter __unconfirmedSentMessageClearAdapter;

  public final UnconfirmedSentMessageDeleteByStanzaIdAdapter __unconfirmedSentMessageDeleteByStanzaIdAdapter;

  public UnconfirmedSentMessageDaoImpl(@NonNull final GarvidorRoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfGarvidorDbUnconfirmedSentMessage = new UnconfirmedSentMessageInsertAdapter(__db);
    this.__unconfirmedSentMessageClearAdapter = new UnconfirmedSentMessageClearAdapter(__db);
    this.__unconfirmedSentMessageDeleteByStanzaIdAdapter = new UnconfirmedSentMessageDeleteByStanzaIdAdapter(__db);
  }

  @Override
  public ob.b_2 insertUnconfirmedSentMessage(
      final GarvidorDbUnconfirmedSentMessage unconfirmedSentMessage) {
    return ob.b_2.m(new Callable<Void>() {
      @Override
      @NonNull
      public Void call() throws Exception {
        // E() is reached only if j() returns normally. i() runs in finally on both success and
        // failure.
        __db.e();
        try {
          __insertAdapterOfGarvidorDbUnconfirmedSentMessage.j(unconfirmedSentMessage);
          __db.E();
          return null;
        } finally {
          __db.i();
        }
      }
    });
  }

  @Override
  public ob.u_2<Integer> deleteByStanzaId(final String stanzaId) {
    return ob.u_2.v(new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // The statement comes from b() and must go back through h(). The finally block does this
        // after i() on every path.
        final f1.k_2 _stmt = __unconfirmedSentMessageDeleteByStanzaIdAdapter.b();
        int _argIndex = 1;
        // A null stanzaId binds NULL, which no row's stanzaId equals, so nothing is deleted.
        if (stanzaId == null) {
          _stmt.j0(_argIndex);
        } else {
          _stmt.r(_argIndex, stanzaId);
        }
        __db.e();
        try {
          final Integer _result = _stmt.u();
          __db.E();
          return _result;
        } finally {
          __db.i();
          __unconfirmedSentMessageDeleteByStanzaIdAdapter.h(_stmt);
        }
      }
    });
  }

  @Override
  public ob.b_2 clearAll() {
    return ob.b_2.m(new Callable<Void>() {
      @Override
      @NonNull
      public Void call() throws Exception {
        final f1.k_2 _stmt = __unconfirmedSentMessageClearAdapter.b();
        __db.e();
        try {
          // The value from u() is dropped; clearAll reports no count.
          _stmt.u();
          __db.E();
          return null;
        } finally {
          __db.i();
          __unconfirmedSentMessageClearAdapter.h(_stmt);
        }
      }
    });
  }

  @Override
  public ob.j_2<GarvidorDbUnconfirmedSentMessage> getByStanzaId(final String stanzaId) {
    // The argument is bound once, outside the Callable, so every run of the Callable uses the same
    // stanzaId.
    final z0.v_2 _sql = z0.v_2.c("SELECT * FROM garvidor_usm WHERE stanzaId = ?", 1);
    int _argIndex = 1;
    if (stanzaId == null) {
      _sql.j0(_argIndex);
    } else {
      _sql.r(_argIndex, stanzaId);
    }
    return ob.j_2.o(new Callable<GarvidorDbUnconfirmedSentMessage>() {
      @Override
      @Nullable
      public GarvidorDbUnconfirmedSentMessage call() throws Exception {
        final Cursor _cursor = d1.b_2.b(__db, _sql, false, null);
        try {
          final int _cursorIndexOfStanzaId = d1.a_2.e(_cursor, "stanzaId");
          final int _cursorIndexOfMessageUUID = d1.a_2.e(_cursor, "messageUUID");
          final GarvidorDbUnconfirmedSentMessage _result;
          // Only the first row is used. With no row, null is returned.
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
