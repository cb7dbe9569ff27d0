package app.storage.dao;

import androidx.annotation.NonNull;

import com.garvidor.library.storage.GarvidorRoomDatabase;
import com.garvidor.library.storage.models.GarvidorDbMessage;

public final class MessageDeleteAdapter extends z0.i_2 {
  public MessageDeleteAdapter(@NonNull GarvidorRoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String e() {
    // Rows are matched by id alone. A null id binds NULL, and id = NULL matches no row.
    return "DELETE FROM `messages2` WHERE `id` = ?";
  }

  @Override
  public void i(@NonNull f1.k_2 statement, @NonNull Object o) {
    // The object must be a GarvidorDbMessage, or the cast throws.
    final GarvidorDbMessage entity = (GarvidorDbMessage) o;
    if (entity.id() == null) {
      statement.j0(1);
    } else {
      statement.r(1, entity.id());
    }
  }
}
