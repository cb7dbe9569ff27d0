/*
 * Provides the system NotificationManager, and checkNotNullFromProvides throws when the service
 * lookup yields null.
 */
package providers;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerProvider {
    public static NotificationManager provideNotificationManager(Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppServices.getNotificationManager(context));
    }
}
