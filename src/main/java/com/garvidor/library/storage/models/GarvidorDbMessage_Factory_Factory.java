/*
 * Dagger factory that builds a GarvidorDbMessage.Factory from two injected providers.
 */
package com.garvidor.library.storage.models;

import app.garvidor.core.ProfileImageStore;
import app.time.TimeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Provider-based factory for GarvidorDbMessage.Factory.
 */
public final class GarvidorDbMessage_Factory_Factory implements Factory<GarvidorDbMessage.Factory> {
    private final Provider<ProfileImageStore> profileImageStoreProvider;
    private final Provider<TimeProvider> timeProvider;

    public GarvidorDbMessage_Factory_Factory(Provider<ProfileImageStore> profileImageStoreProvider, Provider<TimeProvider> timeProvider) {
        this.profileImageStoreProvider = profileImageStoreProvider;
        this.timeProvider = timeProvider;
    }

    @Override
    public GarvidorDbMessage.Factory get() {
        // Nothing is cached: each get() builds a new Factory from whatever the two providers
        // return at that moment.
        return newInstance(this.profileImageStoreProvider.get(), this.timeProvider.get());
    }

    /**
     * Static entry point that does the same as the constructor.
     */
    public static GarvidorDbMessage_Factory_Factory create(Provider<ProfileImageStore> provider, Provider<TimeProvider> provider2) {
        return new GarvidorDbMessage_Factory_Factory(provider, provider2);
    }

    /**
     * Builds a Factory directly from ready instances, without going through the providers.
     */
    public static GarvidorDbMessage.Factory newInstance(ProfileImageStore profileImageStore, TimeProvider timeProvider) {
        return new GarvidorDbMessage.Factory(profileImageStore, timeProvider);
    }
}
