/*
 * Sets read on every messages2 row with a matching uuid. Bind the new value at index 1 and the
 * uuid at index 2.
 */
package app.storage.dao;

import com.garvidor.library.storage.GarvidorRoomDatabase;

public final class UpdateMessageReadQuery extends androidx.room.SharedSQLiteStatement {
    public UpdateMessageReadQuery(GarvidorRoomDatabase garvidorRoomDatabase) {
        super(garvidorRoomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE messages2 SET read = ? WHERE uuid = ?";
    }
}
