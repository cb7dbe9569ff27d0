package app.storage.dao;

import androidx.annotation.NonNull;

import com.garvidor.library.storage.GarvidorRoomDatabase;

public final class DeleteAllUnconfirmedSentMessagesQuery extends androidx.room.SharedSQLiteStatement {
  public DeleteAllUnconfirmedSentMessagesQuery(@NonNull GarvidorRoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    // There is no WHERE clause, so every row of garvidor_usm is removed.
    return "DELETE FROM garvidor_usm";
  }
}
