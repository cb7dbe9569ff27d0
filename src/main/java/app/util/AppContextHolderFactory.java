/*
 * Dagger factory that builds a new AppContextHolder on every get call, using whatever Context the
 * injected provider supplies at that moment. Because it implements the raw Factory, it returns
 * Object.
 */
package app.util;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppContextHolderFactory implements Factory {

    public final Provider<Context> contextProvider;

    public AppContextHolderFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        return new AppContextHolder(contextProvider.get());
    }

}
