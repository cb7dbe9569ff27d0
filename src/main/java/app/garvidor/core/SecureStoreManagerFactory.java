package app.garvidor.core;

import aa.f_2;

import android.content.Context;

import nb.b_2;
import nb.c_2;

import qc.a_2;

public final class SecureStoreManagerFactory implements c_2 {
    public final a_2<Context> contextProvider;

    public final a_2<f_2> storageProvider;

    public final a_2<KeyValueStore> keyValueStoreProvider;

    public SecureStoreManagerFactory(a_2 contextProvider,
            a_2 storageProvider, nb.a_2 keyValueStoreProvider) {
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
        f_2 storage = storageProvider.get();
        cb.a_2 storeLazy = b_2.a(keyValueStoreProvider);
        return new SecureStoreManager(context, storage, storeLazy);
    }
}
