/*
 * Deletes the messages2 row matched by id; bind() puts the entity's id at the single placeholder,
 * or NULL when the id is null.
 */
package app.storage.dao;

import androidx.annotation.NonNull;

import com.garvidor.library.storage.GarvidorRoomDatabase;
import com.garvidor.library.storage.models.GarvidorDbMessage;

public final class MessageDeleteAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
  public MessageDeleteAdapter(@NonNull GarvidorRoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    return "DELETE FROM `messages2` WHERE `id` = ?";
  }

  @Override
  public void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object o) {
    // The object must be a GarvidorDbMessage, or the cast throws.
    final GarvidorDbMessage entity = (GarvidorDbMessage) o;
    // A null id is bound as NULL, and id = NULL is never true in SQL, so such an entity deletes no
    // row.
    if (entity.id() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.id());
    }
  }
}
