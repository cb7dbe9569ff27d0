package providers;

import app.fileopen.FileOpener;
import app.logout.LogoutAction;
import app.notification.NotificationTemplate;
import com.garvidor.app.demo.data.storage.DemoPreferenceStore;
import com.garvidor.app.demo.ui.messaging.MessagingPresenter;
import com.garvidor.library.PushApi;

public final class MessagingViewModelProvider implements nb.c_2<MessagingPresenter> {
    /**
     * Builds a new messaging presenter on each call. The store, client, logout action, file opener
     * and template are forwarded in this order.
     */
    public static MessagingPresenter provideMessagingViewModel(DemoPreferenceStore preferenceStore, PushApi client, LogoutAction logoutRepository, FileOpener fileOpener, NotificationTemplate notificationTemplate) {
        return nb.e_2.e(ViewModelFactories.createMessagingViewModel(preferenceStore, client, logoutRepository, fileOpener, notificationTemplate));
    }
}
