/*
 * Deletes messages2 rows that have no channel, either NULL or empty, whose recipient equals or
 * whose sender contains the USER_IDENTIFIER preference value. It takes no arguments.
 */
package app.storage.dao;

import com.garvidor.library.storage.GarvidorRoomDatabase;

public final class DeleteUserMessagesWithoutChannelQuery extends androidx.room.SharedSQLiteStatement {
    public DeleteUserMessagesWithoutChannelQuery(GarvidorRoomDatabase garvidorRoomDatabase) {
        super(garvidorRoomDatabase);
    }

    @Override
    public final String createQuery() {
        // Both channel tests are needed, since channel = '' is not true for a NULL channel.
        return "DELETE FROM messages2 AS m WHERE (channel IS NULL OR channel = '') AND EXISTS ( SELECT * FROM garvidor_prefs AS p WHERE p.key = 'USER_IDENTIFIER' AND ( m.recipient = p.value OR m.sender LIKE '%' || p.value || '%' ))";
    }
}
