/*
 * Shared update statement that sets recipient on messages2 rows matching a uuid; placeholder 1
 * takes the new recipient, 2 the uuid.
 */
package app.storage.dao;

import androidx.annotation.NonNull;

import com.garvidor.library.storage.GarvidorRoomDatabase;

public final class UpdateMessageRecipientQuery extends androidx.room.SharedSQLiteStatement {
  public UpdateMessageRecipientQuery(@NonNull GarvidorRoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "UPDATE messages2 SET recipient = ? WHERE uuid = ?";
    return _query;
  }
}
