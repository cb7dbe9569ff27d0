package app.storage.dao;

import com.garvidor.library.storage.GarvidorRoomDatabase;

/**
 * Removes every row of messages2, regardless of channel or user.
 */
public final class DeleteAllMessagesQuery extends z0.y_2 {
    public DeleteAllMessagesQuery(GarvidorRoomDatabase garvidorRoomDatabase) {
        super(garvidorRoomDatabase);
    }

    @Override
    public final String e() {
        return "DELETE FROM messages2";
    }
}
