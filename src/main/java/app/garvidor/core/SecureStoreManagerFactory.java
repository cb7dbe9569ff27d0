package app.garvidor.core;

import com.google.gson.Gson;

import android.content.Context;

import dagger.Lazy;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecureStoreManagerFactory implements Factory {
    public final Provider<Context> contextProvider;

    public final Provider<Gson> storageProvider;

    public final Provider<KeyValueStore> keyValueStoreProvider;

    public SecureStoreManagerFactory(Provider contextProvider,
            Provider storageProvider, DelegateFactory keyValueStoreProvider) {
        this.contextProvider = contextProvider;
        this.storageProvider = storageProvider;
        this.keyValueStoreProvider = keyValueStoreProvider;
    }

    /**
     * Each call builds a new SecureStoreManager. Its constructor starts initialization and
     * overwrites the shared static alias and store name.
     */
    @Override
    public final Object get() {
        Context context = contextProvider.get();
        Gson storage = storageProvider.get();
        Lazy storeLazy = DoubleCheck.lazy(keyValueStoreProvider);
        return new SecureStoreManager(context, storage, storeLazy);
    }
}
