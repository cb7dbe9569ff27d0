/*
 * Deletes the garvidor_prefs row whose key equals the one bound argument. The caller binds the key
 * at index 1 before executing.
 */
package app.storage.dao;

import com.garvidor.library.storage.GarvidorRoomDatabase;

public final class DeletePreferenceByKeyQuery extends androidx.room.SharedSQLiteStatement {
    public DeletePreferenceByKeyQuery(GarvidorRoomDatabase garvidorRoomDatabase) {
        super(garvidorRoomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM garvidor_prefs WHERE key = ?";
    }
}
