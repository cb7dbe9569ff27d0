package app.garvidor.core;

import com.google.gson.Gson;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GarvidorRepositoryFactory implements Factory {
    public final Provider<Context> contextProvider;

    public final Provider<SecureStoreManager> secureStoreProvider;

    public final Provider<Gson> gsonProvider;

    public GarvidorRepositoryFactory(Provider<Context> contextProvider,
            Provider<SecureStoreManager> secureStoreProvider,
            Provider<Gson> gsonProvider) {
        this.contextProvider = contextProvider;
        this.secureStoreProvider = secureStoreProvider;
        this.gsonProvider = gsonProvider;
    }

    /**
     * Each call creates a new GarvidorRepository from the current context, secure store manager and
     * Gson providers, fetched in that order.
     */
    @Override
    public final Object get() {
        return new GarvidorRepository(contextProvider.get(), secureStoreProvider.get(), gsonProvider.get());
    }
}
