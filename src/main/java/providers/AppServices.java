package providers;

import android.app.NotificationManager;
import android.content.Context;

import app.fileopen.FileOpener;
import app.fileopen.IntentFileOpener;
import app.logout.FirebaseLogoutAction;
import app.logout.LogoutAction;
import com.garvidor.app.demo.data.storage.DemoPreferenceStore;
import com.garvidor.app.demo.data.storage.DemoRoomDatabase;
import com.garvidor.library.GarvidorClient;

public final class AppServices {
    static DemoRoomDatabase getDatabase(Context context) {
        return DemoRoomDatabase.getInstance(context);
    }

    static FileOpener createFileOpener(Context context) {
        return new IntentFileOpener(context);
    }

    static NotificationManager getNotificationManager(Context context) {
        // The Context.NOTIFICATION_SERVICE service is a
        // NotificationManager, so the cast holds.
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static LogoutAction createLogoutAction(DemoPreferenceStore store) {
        // The logout action always uses the shared GarvidorClient instance, not a client passed in.
        return new FirebaseLogoutAction(store, GarvidorClient.getInstance());
    }
}
