/*
 * Binds a GarvidorDbPreference's key and value into an INSERT OR REPLACE on garvidor_prefs, so a
 * conflicting row is replaced instead of the insert failing.
 */
package app.storage.dao;

import com.garvidor.library.storage.GarvidorRoomDatabase;
import com.garvidor.library.storage.models.GarvidorDbPreference;

public final class PreferenceInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public PreferenceInsertAdapter(GarvidorRoomDatabase garvidorRoomDatabase) {
        super(garvidorRoomDatabase);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `garvidor_prefs` (`key`,`value`) VALUES (?,?)";
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object obj) {
        // Room hands the entity in as Object. Anything other than a GarvidorDbPreference makes
        // this cast throw.
        GarvidorDbPreference garvidorDbPreference = (GarvidorDbPreference) obj;
        // key binds to placeholder 1 and value to placeholder 2, matching the column list. A null
        // field is bound as SQL NULL.
        if (garvidorDbPreference.key() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, garvidorDbPreference.key());
        }
        if (garvidorDbPreference.value() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, garvidorDbPreference.value());
        }
    }
}
