/*
 * Deletes messages2 rows in the channel bound at index 1 whose recipient equals, or whose sender
 * contains, the value stored under the USER_IDENTIFIER preference key.
 */
package app.storage.dao;

import com.garvidor.library.storage.GarvidorRoomDatabase;

public final class DeleteUserMessagesInChannelQuery extends androidx.room.SharedSQLiteStatement {
    public DeleteUserMessagesInChannelQuery(GarvidorRoomDatabase garvidorRoomDatabase) {
        super(garvidorRoomDatabase);
    }

    @Override
    public final String createQuery() {
        // Without a USER_IDENTIFIER row the EXISTS test is false and nothing is deleted. The
        // sender test is a substring match, so 'ab' also matches 'cabd'.
        return "DELETE FROM messages2 AS m WHERE channel = ? AND EXISTS ( SELECT * FROM garvidor_prefs AS p WHERE p.key = 'USER_IDENTIFIER' AND ( m.recipient = p.value OR m.sender LIKE '%' || p.value || '%' ))";
    }
}
