package app.storage.dao;

import com.garvidor.library.storage.models.GarvidorDbPreference;

import ob.b_2;
import ob.j_2;
import ob.u_2;

/**
 * Preference rows are addressed by key. insert takes a whole GarvidorDbPreference.
 */
public interface PreferenceDao {
    u_2<Integer> countByKey(String key);

    b_2 insert(GarvidorDbPreference garvidorDbPreference);

    j_2<GarvidorDbPreference> observeByKey(String key);
}
