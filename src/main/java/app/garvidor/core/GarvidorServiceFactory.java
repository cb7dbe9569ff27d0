package app.garvidor.core;

import com.google.gson.Gson;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GarvidorServiceFactory implements Factory {
    public final Provider<Context> contextProvider;

    public final Provider<SecureStoreManager> secureStoreProvider;

    public final Provider<Gson> storageProvider;

    public GarvidorServiceFactory(Provider<Context> contextProvider,
            Provider<SecureStoreManager> secureStoreProvider,
            Provider<Gson> storageProvider) {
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
        return new GarvidorRepository(contextProvider.get(), secureStoreProvider.get(), storageProvider.get());
    }
}
