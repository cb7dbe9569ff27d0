package providers;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import app.logout.LogoutAction;
import app.notification.NotificationTemplate;
import com.garvidor.app.demo.ui.settings.PreferenceProvider;
import com.garvidor.library.PushApi;

public final class SettingsViewModelProvider implements nb.c_2<PreferenceProvider> {
    /**
     * Builds a new settings presenter on each call. The context, preferences, logout action,
     * client, notification manager and template are forwarded in this order.
     */
    public static PreferenceProvider provideSettingsViewModel(Context context, SharedPreferences preferences, LogoutAction logoutRepository, PushApi client, NotificationManager notificationManager, NotificationTemplate notificationTemplate) {
        return nb.e_2.e(ViewModelFactories.createSettingsViewModel(context, preferences, logoutRepository, client, notificationManager, notificationTemplate));
    }
}
