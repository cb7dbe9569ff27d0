/*
 * Dagger factory that builds a new ModalNotification on each get(), taking the context, data
 * provider and system checks from their providers at that moment. Each call yields a separate
 * instance with its own relay subscription.
 */
package app.notification;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.util.SystemChecks;

public final class ModalNotificationFactory implements Factory<ModalNotification> {
    public final Provider<Context> contextProvider;
    public final Provider<NotificationDataProvider> dataProviderProvider;
    public final Provider<SystemChecks> systemChecksProvider;

    public ModalNotificationFactory(
            Provider<Context> contextProvider,
            Provider<NotificationDataProvider> dataProviderProvider,
            Provider<SystemChecks> systemChecksProvider
    ) {
        this.contextProvider = contextProvider;
        this.dataProviderProvider = dataProviderProvider;
        this.systemChecksProvider = systemChecksProvider;
    }

    @Override
    public final ModalNotification get() {
        return new ModalNotification(
                contextProvider.get(),
                dataProviderProvider.get(),
                systemChecksProvider.get()
        );
    }
}
