/*
 * Dagger factory that creates a new NotificationDataProvider on each get() from the current
 * context holder and image store providers. It keeps no instance of its own, so any sharing
 * depends on how the providers and the factory are scoped.
 */
package app.notification;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.garvidor.core.ProfileImageStore;

import app.util.AppContextHolder;

public final class NotificationDataProviderFactory implements Factory<NotificationDataProvider> {
    public final Provider<AppContextHolder> contextHolderProvider;
    public final Provider<ProfileImageStore> iconLoaderProvider;

    public NotificationDataProviderFactory(
            Provider<AppContextHolder> contextHolderProvider,
            Provider<ProfileImageStore> iconLoaderProvider
    ) {
        this.contextHolderProvider = contextHolderProvider;
        this.iconLoaderProvider = iconLoaderProvider;
    }

    @Override
    public final NotificationDataProvider get() {
        return new NotificationDataProvider(
                contextHolderProvider.get(),
                iconLoaderProvider.get()
        );
    }
}
