/*
 * Supplies the notification template AppModuleHelpers builds from the context, preferences,
 * service config, default sound and primary color.
 */
package providers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import app.notification.NotificationTemplate;
import app.support.ServiceConfig;

public final class NotificationTemplateProvider {
    /**
     * Each argument passes straight to the helper; a null template throws NullPointerException.
     */
    public static NotificationTemplate provideNotificationTemplate(Context context, SharedPreferences preferences, ServiceConfig serviceConfig, Uri defaultSound, int primaryColor) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppModuleHelpers.buildNotificationTemplate(context, preferences, serviceConfig, defaultSound, primaryColor));
    }
}
