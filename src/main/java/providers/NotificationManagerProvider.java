package providers;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerProvider implements nb.c_2<NotificationManager> {
    /**
     * Returns the system NotificationManager looked up from the given context.
     */
    public static NotificationManager provideNotificationManager(Context context) {
        return nb.e_2.e(AppServices.getNotificationManager(context));
    }
}
