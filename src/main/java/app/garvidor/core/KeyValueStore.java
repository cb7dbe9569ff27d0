package app.garvidor.core;

import ga.a_2;

import ob.j_2;
import ob.u_2;

/**
 * Key-value storage whose values are read back by class or by type token.
 */
public interface KeyValueStore {
    <T> u_2<Boolean> storeValue(String key, T value);

    <T> j_2<T> readValue(String key, Class<T> valueClass);

    <T> j_2<T> readWithTypeToken(String key, a_2<T> tt);

    <T> u_2<Boolean> storeEntry(String key, T value);

    <T> j_2<T> readStoredValue(String key, Class<T> valueClass);

    u_2<Boolean> deleteKey(String key);

    u_2<Boolean> removeKey(String key);
}
