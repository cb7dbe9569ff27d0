package app.storage.dao;

import com.garvidor.library.storage.GarvidorRoomDatabase;
import com.garvidor.library.storage.models.GarvidorDbPreference;

public final class PreferenceInsertAdapter extends z0.j_2 {
    public PreferenceInsertAdapter(GarvidorRoomDatabase garvidorRoomDatabase) {
        super(garvidorRoomDatabase);
    }

    /**
     * With OR REPLACE, an insert that conflicts on a unique key overwrites the old row instead of
     * failing.
     */
    @Override
    public final String e() {
        return "INSERT OR REPLACE INTO `garvidor_prefs` (`key`,`value`) VALUES (?,?)";
    }

    @Override
    public final void i(f1.k_2 statement, Object obj) {
        GarvidorDbPreference garvidorDbPreference = (GarvidorDbPreference) obj;
        if (garvidorDbPreference.key() == null) {
            statement.j0(1);
        } else {
            statement.r(1, garvidorDbPreference.key());
        }
        if (garvidorDbPreference.value() == null) {
            statement.j0(2);
        } else {
            statement.r(2, garvidorDbPreference.value());
        }
    }
}
