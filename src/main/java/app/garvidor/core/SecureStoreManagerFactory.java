package app.garvidor.core;

import com.google.gson.Gson;

import android.content.Context;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecureStoreManagerFactory implements Factory {
    public final Provider<Context> contextProvider;

    public final Provider<Gson> gsonProvider;

    public final Provider<KeyValueStore> keyValueStoreProvider;

    public SecureStoreManagerFactory(Provider contextProvider,
            Provider gsonProvider, DelegateFactory keyValueStoreProvider) {
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
        this.keyValueStoreProvider = keyValueStoreProvider;
    }

    /**
     * Each call builds a new SecureStoreManager. Its constructor starts initialization and
     * overwrites the shared static alias and cipher key alias.
     */
    @Override
    public final Object get() {
        return new SecureStoreManager(contextProvider.get(), gsonProvider.get(), DoubleCheck.lazy(keyValueStoreProvider));
    }
}
