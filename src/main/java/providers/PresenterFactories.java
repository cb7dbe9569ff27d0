/*
 * Builds each presenter directly from the collaborators passed in and exposes it through its
 * interface or base type. All four take the GarvidorApi client, and the messaging and help
 * presenters share a FileOpener. These methods are package-private, so the public provider classes
 * in this package call them and add the null check.
 */
package providers;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import app.fileopen.FileOpener;
import app.logout.LogoutAction;
import app.notification.NotificationTemplate;
import app.phonelogin.PhoneLoginPresenter;
import com.garvidor.app.demo.data.storage.DemoPreferenceStore;
import com.garvidor.app.demo.ui.help.HelpPresenter;
import com.garvidor.app.demo.ui.help.HelpPresenterImpl;
import com.garvidor.app.demo.ui.login.api.PhoneLoginManager;
import com.garvidor.app.demo.ui.messaging.MessagingPresenter;
import com.garvidor.app.demo.ui.messaging.MessagingPresenterImpl;
import com.garvidor.app.demo.ui.settings.PreferenceProvider;
import com.garvidor.app.demo.ui.settings.SettingsPresenter;
import com.garvidor.library.GarvidorApi;

public final class PresenterFactories {
    static MessagingPresenter createMessagingPresenter(DemoPreferenceStore store, GarvidorApi client, LogoutAction logout, FileOpener fileOpener, NotificationTemplate template) {
        return new MessagingPresenterImpl(store, client, logout, fileOpener, template);
    }

    static PhoneLoginPresenter createLoginPresenter(DemoPreferenceStore store, GarvidorApi client, PhoneLoginManager loginManager) {
        return new PhoneLoginPresenter(store, client, loginManager);
    }

    /**
     * Unlike the others, this presenter also needs a Context, the raw SharedPreferences and the
     * NotificationManager, and its result is exposed as PreferenceProvider.
     */
    static PreferenceProvider createSettingsPresenter(Context context, SharedPreferences preferences, LogoutAction logout, GarvidorApi client, NotificationManager notificationManager, NotificationTemplate template) {
        return new SettingsPresenter(context, preferences, logout, client, notificationManager, template);
    }

    static HelpPresenter createHelpPresenter(GarvidorApi client, FileOpener fileOpener) {
        return new HelpPresenterImpl(client, fileOpener);
    }
}
