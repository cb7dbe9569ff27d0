package app.garvidor.core;

import android.content.Context;

import nb.c_2;

import qc.a_2;

public final class ProfileImageStoreFactory implements c_2 {
    public final a_2<Context> contextProvider;

    public ProfileImageStoreFactory(a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Each call creates a new ProfileImageStore; no instance is kept.
     */
    @Override
    public final Object get() {
        return new ProfileImageStore(contextProvider.get());
    }
}
