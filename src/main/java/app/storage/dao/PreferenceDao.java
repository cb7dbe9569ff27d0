package app.storage.dao;

import com.garvidor.library.storage.models.GarvidorDbPreference;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * Preference rows are addressed by key. insert takes a whole GarvidorDbPreference.
 */
public interface PreferenceDao {
    Single<Integer> countByKey(String key);

    Completable insert(GarvidorDbPreference garvidorDbPreference);

    Maybe<GarvidorDbPreference> observeByKey(String key);
}
