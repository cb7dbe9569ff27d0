/*
 * Inserts one GarvidorDbUnconfirmedSentMessage into garvidor_usm, binding its stanzaId and
 * messageUUID, with NULL for either when it is null.
 */
package app.storage.dao;

import androidx.annotation.NonNull;

import com.garvidor.library.storage.GarvidorRoomDatabase;
import com.garvidor.library.storage.models.GarvidorDbUnconfirmedSentMessage;

public final class UnconfirmedSentMessageInsertAdapter extends androidx.room.EntityInsertionAdapter {
  public UnconfirmedSentMessageInsertAdapter(@NonNull GarvidorRoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    // With INSERT OR REPLACE, a row that clashes with an existing one on a unique constraint
    // replaces that row instead of failing.
    return "INSERT OR REPLACE INTO `garvidor_usm` (`stanzaId`,`messageUUID`) VALUES (?,?)";
  }

  @Override
  public void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement,
      @NonNull Object o) {
    // Any object other than a GarvidorDbUnconfirmedSentMessage makes this cast throw
    // ClassCastException.
    final GarvidorDbUnconfirmedSentMessage entity = (GarvidorDbUnconfirmedSentMessage) o;
    // Placeholders are 1-based and follow the column order in createQuery(): 1 is stanzaId, 2 is
    // messageUUID.
    if (entity.stanzaId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.stanzaId());
    }
    if (entity.messageUUID() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.messageUUID());
    }
  }
}
