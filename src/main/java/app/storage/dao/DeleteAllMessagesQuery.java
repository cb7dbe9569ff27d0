/*
 * Gives Room a shared, parameterless statement that deletes every row of messages2. Room compiles
 * it once and reuses it.
 */
package app.storage.dao;

import com.garvidor.library.storage.GarvidorRoomDatabase;

public final class DeleteAllMessagesQuery extends androidx.room.SharedSQLiteStatement {
    public DeleteAllMessagesQuery(GarvidorRoomDatabase garvidorRoomDatabase) {
        super(garvidorRoomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM messages2";
    }
}
