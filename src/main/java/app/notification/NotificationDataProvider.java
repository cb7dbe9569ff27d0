/*
 * Holds the app context holder and profile image store, which both notification types use for the
 * default title string and attachment thumbnails.
 */
package app.notification;

import app.garvidor.core.ProfileImageStore;

import app.util.AppContextHolder;

public final class NotificationDataProvider {

    public final AppContextHolder contextHolder;
    public final ProfileImageStore iconLoader;

    public NotificationDataProvider(
            AppContextHolder contextHolder,
            ProfileImageStore iconLoader
    ) {
        this.contextHolder = contextHolder;
        this.iconLoader = iconLoader;
    }
}
