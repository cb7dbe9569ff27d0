package app.notification;

import app.garvidor.core.ProfileImageStore;

import app.util.AppContextHolder;

/**
 * Groups the resource holder used for the default title and the image store used for large-icon
 * thumbnails.
 */
public final class NotificationDataProvider {

    public final AppContextHolder resources;
    public final ProfileImageStore iconLoader;

    public NotificationDataProvider(
            AppContextHolder resources,
            ProfileImageStore iconLoader
    ) {
        this.resources = resources;
        this.iconLoader = iconLoader;
    }
}
