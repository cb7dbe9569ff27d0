/*
 * Builds the settings presenter from a Context, preferences, logout action, push client,
 * notification manager and template, all passed straight to PresenterFactories, with
 * checkNotNullFromProvides throwing if the result is null.
 */
package providers;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import app.logout.LogoutAction;
import app.notification.NotificationTemplate;
import com.garvidor.app.demo.ui.settings.PreferenceProvider;
import com.garvidor.library.GarvidorApi;

public final class SettingsPresenterProvider {
    public static PreferenceProvider provideSettingsPresenter(Context context, SharedPreferences preferences, LogoutAction logoutAction, GarvidorApi client, NotificationManager notificationManager, NotificationTemplate notificationTemplate) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(PresenterFactories.createSettingsPresenter(context, preferences, logoutAction, client, notificationManager, notificationTemplate));
    }
}
