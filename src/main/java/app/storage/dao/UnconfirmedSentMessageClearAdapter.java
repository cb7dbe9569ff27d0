package app.storage.dao;

import androidx.annotation.NonNull;

import com.garvidor.library.storage.GarvidorRoomDatabase;

public final class UnconfirmedSentMessageClearAdapter extends z0.y_2 {
  public UnconfirmedSentMessageClearAdapter(@NonNull GarvidorRoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String e() {
    // There is no WHERE clause, so every row of garvidor_usm is removed.
    return "DELETE FROM garvidor_usm";
  }
}
