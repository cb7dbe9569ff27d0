/*
 * Static helpers that build app-wide objects from a Context: device SDK level, the shared push
 * client, the primary theme color, package information, the default notification sound, default
 * preferences, a view-model factory and a notification template. The template draws on several of
 * the others, taking preferences, the sound URI and the color as arguments.
 */
package providers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import app.fileopen.ViewModelFactory;
import app.notification.NotificationTemplate;
import app.support.ServiceConfig;
import com.garvidor.app.demo.R;
import com.garvidor.library.GarvidorApi;
import com.garvidor.library.GarvidorClient;

public final class AppModuleHelpers {
    static int sdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    static GarvidorApi pushClient() {
        return GarvidorClient.getInstance();
    }

    static int primaryColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }

    static NotificationTemplate buildNotificationTemplate(Context context, SharedPreferences preferences, ServiceConfig serviceConfig, Uri defaultSound, int primaryColor) {
        // The app key comes from serviceConfig and the title from the app name. Vibration and
        // sound follow their preference keys and count as on when unset. The primary color serves
        // for both the circle and the LED, which is set to 2000 ms on and 1000 ms off.
        return new NotificationTemplate.Builder(serviceConfig.getAppKey(context)).setSwipeToDismissEnabled(true).setTitle(context.getString(R.string.app_name)).setVibrationEnabled(preferences.getBoolean(context.getString(R.string.pref_key_vibration), true)).setVibrationPattern(new long[]{100, 200, 100, 300}).setSoundEnabled(preferences.getBoolean(context.getString(R.string.pref_key_sound), true)).setSoundUri(defaultSound).setCircleColor(primaryColor).setModalTheme(context, R.style.DialogTheme).setIconId(R.drawable.ic_stat_notify).setUseAttachmentPreviewAsLargeIcon(true).setModalIconId(R.mipmap.ic_launcher).setLedEnabled(true).setLedColor(primaryColor).setLedOnMs(2000).setLedOffMs(1000).build();
    }

    static PackageManager packageManager(Context context) {
        return context.getPackageManager();
    }

    static String packageName(Context context) {
        return context.getPackageName();
    }

    static Uri defaultSoundUri() {
        // TYPE_NOTIFICATION asks for the default notification sound.
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    static SharedPreferences sharedPreferences(Context context) {
        // With readAgain false, the XML defaults are written only on the first call, so user
        // changes are kept; they must be applied before the preferences are read so that unset
        // keys already hold them.
        PreferenceManager.setDefaultValues(context, R.xml.preferences, false);
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    static ViewModelProvider.Factory viewModelFactory() {
        return new ViewModelFactory();
    }
}
