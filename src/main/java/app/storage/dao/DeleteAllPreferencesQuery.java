/*
 * Gives Room a shared, parameterless statement that deletes every row of garvidor_prefs. Room
 * compiles it once and reuses it.
 */
package app.storage.dao;

import com.garvidor.library.storage.GarvidorRoomDatabase;

public final class DeleteAllPreferencesQuery extends androidx.room.SharedSQLiteStatement {
    public DeleteAllPreferencesQuery(GarvidorRoomDatabase garvidorRoomDatabase) {
        super(garvidorRoomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM garvidor_prefs";
    }
}
