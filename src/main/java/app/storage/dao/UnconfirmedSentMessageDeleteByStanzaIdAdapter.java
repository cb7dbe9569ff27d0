package app.storage.dao;

import androidx.annotation.NonNull;

import com.garvidor.library.storage.GarvidorRoomDatabase;

public final class UnconfirmedSentMessageDeleteByStanzaIdAdapter extends z0.y_2 {
  public UnconfirmedSentMessageDeleteByStanzaIdAdapter(@NonNull GarvidorRoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String e() {
    // A null stanzaId binds NULL. In SQL, stanzaId = NULL is never true, so it matches no row.
    final String _query = "DELETE FROM garvidor_usm WHERE stanzaId = ?";
    return _query;
  }
}
