/*
 * Dagger factory that builds a new StatusBarNotification on each get(), taking the context, system
 * NotificationManager, permission checker and data provider from their providers at call time.
 * Each instance starts its own relay subscription in its constructor. Two instances therefore mean
 * two independent pipelines, and whether one is shared depends on the scope under which this
 * factory is used.
 */
package app.notification;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;

import app.permission.PermissionRequester;

import javax.inject.Provider;

public final class StatusBarNotificationFactory implements Factory<StatusBarNotification> {
    public final Provider<Context> contextProvider;
    public final Provider<NotificationManager> notificationManagerProvider;
    public final Provider<PermissionRequester> permissionCheckerProvider;
    public final Provider<NotificationDataProvider> dataProviderProvider;

    public StatusBarNotificationFactory(
            Provider<Context> contextProvider,
            Provider<NotificationManager> notificationManagerProvider,
            Provider<PermissionRequester> permissionCheckerProvider,
            Provider<NotificationDataProvider> dataProviderProvider
    ) {
        this.contextProvider = contextProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.permissionCheckerProvider = permissionCheckerProvider;
        this.dataProviderProvider = dataProviderProvider;
    }

    @Override
    public final StatusBarNotification get() {
        return new StatusBarNotification(
                contextProvider.get(),
                notificationManagerProvider.get(),
                permissionCheckerProvider.get(),
                dataProviderProvider.get()
        );
    }
}
