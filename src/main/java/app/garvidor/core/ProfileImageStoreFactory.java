/*
 * Dagger factory that builds a new ProfileImageStore from the provided Context on every get call
 * and keeps no instance between calls.
 */
package app.garvidor.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileImageStoreFactory implements Factory {
    public final Provider<Context> contextProvider;

    public ProfileImageStoreFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        return new ProfileImageStore(contextProvider.get());
    }
}
