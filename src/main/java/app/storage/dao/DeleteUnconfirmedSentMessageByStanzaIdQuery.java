/*
 * Holds the shared delete statement that removes every garvidor_usm row whose stanzaId equals the
 * value bound at placeholder 1.
 */
package app.storage.dao;

import androidx.annotation.NonNull;

import com.garvidor.library.storage.GarvidorRoomDatabase;

public final class DeleteUnconfirmedSentMessageByStanzaIdQuery extends androidx.room.SharedSQLiteStatement {
  public DeleteUnconfirmedSentMessageByStanzaIdQuery(@NonNull GarvidorRoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "DELETE FROM garvidor_usm WHERE stanzaId = ?";
    return _query;
  }
}
