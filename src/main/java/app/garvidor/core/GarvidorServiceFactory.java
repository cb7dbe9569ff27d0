package app.garvidor.core;

import aa.f_2;

import android.content.Context;

import nb.c_2;

import qc.a_2;

public final class GarvidorServiceFactory implements c_2 {
    public final a_2<Context> contextProvider;

    public final a_2<SecureStoreManager> secureStoreProvider;

    public final a_2<f_2> storageProvider;

    public GarvidorServiceFactory(a_2<Context> contextProvider,
            a_2<SecureStoreManager> secureStoreProvider,
            a_2<f_2> storageProvider) {
        this.contextProvider = contextProvider;
        this.secureStoreProvider = secureStoreProvider;
        this.storageProvider = storageProvider;
    }

    /**
     * Each call creates a new GarvidorService from the current context, secure store manager and
     * storage providers, fetched in that order.
     */
    @Override
    public final Object get() {
        return new GarvidorService(contextProvider.get(), secureStoreProvider.get(), storageProvider.get());
    }
}
