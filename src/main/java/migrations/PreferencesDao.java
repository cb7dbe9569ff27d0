package migrations;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import user.PreferenceEntity;

/**
 * Rows of catademo_prefs, addressed by key. Like the library's PreferenceDao, deleteByKey removes
 * the row and emits how many rows it removed (0 or 1).
 */
public interface PreferencesDao {
    Maybe<PreferenceEntity> findByKey(String key);

    Completable insert(PreferenceEntity entity);

    Single<Integer> deleteByKey(String key);
}
