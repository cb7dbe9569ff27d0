package app.storage.dao;

import com.garvidor.library.storage.models.GarvidorDbPreference;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * Preference rows are addressed by key. insert takes a whole GarvidorDbPreference. deleteByKey
 * removes the key's row and emits how many rows it removed (0 or 1).
 */
public interface PreferenceDao {
    Single<Integer> deleteByKey(String key);

    Completable insert(GarvidorDbPreference garvidorDbPreference);

    Maybe<GarvidorDbPreference> findByKey(String key);
}
