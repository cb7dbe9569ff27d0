/*
 * Declares reactive key-value storage. Writes and deletes report success as a Single, and reads
 * come back as a Maybe that may be empty. Values can be stored plainly or encrypted and read back
 * by class or by Gson TypeToken.
 */
package app.garvidor.core;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Maybe;
import io.reactivex.Single;

public interface KeyValueStore {
    <T> Single<Boolean> storeValue(String key, T value);

    <T> Maybe<T> readEncrypted(String key, Class<T> valueClass);

    <T> Maybe<T> readWithTypeToken(String key, TypeToken<T> type);

    <T> Single<Boolean> storeEncrypted(String key, T value);

    <T> Maybe<T> readValue(String key, Class<T> valueClass);

    Single<Boolean> deleteKey(String key);

    Single<Boolean> deleteEncrypted(String key);
}
