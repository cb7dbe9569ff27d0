/*
 * Builds the messaging presenter through PresenterFactories from the preference store, push
 * client, logout action, file opener and notification template, and checkNotNullFromProvides
 * throws if the result is null.
 */
package providers;

import app.fileopen.FileOpener;
import app.logout.LogoutAction;
import app.notification.NotificationTemplate;
import com.garvidor.app.demo.data.storage.DemoPreferenceStore;
import com.garvidor.app.demo.ui.messaging.MessagingPresenter;
import com.garvidor.library.GarvidorApi;

public final class MessagingPresenterProvider {
    public static MessagingPresenter provideMessagingPresenter(DemoPreferenceStore preferenceStore, GarvidorApi client, LogoutAction logoutAction, FileOpener fileOpener, NotificationTemplate notificationTemplate) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(PresenterFactories.createMessagingPresenter(preferenceStore, client, logoutAction, fileOpener, notificationTemplate));
    }
}
