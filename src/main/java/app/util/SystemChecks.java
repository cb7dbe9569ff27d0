/*
 * Runs independent checks of device and app settings that can stop the push library from reaching
 * its servers in the background or from showing notifications. Each check returns normally when
 * its condition is fine. Otherwise it throws a SystemConfigurationException or
 * LibraryConfigurationException with a reason code and a readable message, so callers run the
 * checks one at a time and collect whichever fail. The system services and the package identity
 * are injected once and shared by every method. requestOverlayPermission is the one method that
 * opens a screen rather than checking something.
 */
package app.util;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.garvidor.library.exceptions.LibraryConfigurationException;
import com.garvidor.library.exceptions.SystemConfigurationException;

import java.util.List;

import app.permission.PermissionRequester;

/**
 * A class to collect any possible situation that can impact negatively
 * Garvidor and/or communication with Garvidor Servers.
 */
@SuppressWarnings("WeakerAccess")
public class SystemChecks
{
    /**
     * Used by checkOverlayPermission and requestOverlayPermission. checkNotificationChannel takes
     * its own Context argument instead.
     */
    public final Context context;
    public final PackageManager packageManager;
    /**
     * The app's own package, used for the usage-stats queries, the battery whitelist, manifest
     * service lookups and the overlay settings URI.
     */
    public final String packageName;
    public final PermissionRequester permissions;
    public final ConnectivityManager connectivityManager;
    public final PowerManager powerManager;
    public final ActivityManager activityManager;
    /**
     * May wrap a null manager, in which case both usage-stats checks return without checking
     * anything.
     */
    public final UsageStatsHolder usageStatsHolder;

    public SystemChecks(Context context,
                        PackageManager packageManager,
                        String packageName,
                        PermissionRequester permissionRequester,
                        ConnectivityManager connectivityManager,
                        ActivityManager activityManager,
                        PowerManager powerManager,
                        UsageStatsHolder usageStatsHolder)
    {
        this.context = context;
        this.packageManager = packageManager;
        this.packageName = packageName;
        this.permissions = permissionRequester;
        this.connectivityManager = connectivityManager;
        this.activityManager = activityManager;
        this.powerManager = powerManager;
        this.usageStatsHolder = usageStatsHolder;
    }

    /**
     * Throws reason 102 when the system marks this package inactive for lack of recent use. Does
     * nothing when no UsageStatsManager is available.
     */
    public void checkAppInactive() throws SystemConfigurationException
    {
        if (usageStatsHolder.usageStatsManager == null)
        {
            return;
        }
        if (usageStatsHolder.usageStatsManager.isAppInactive(packageName))
        {
            throw new SystemConfigurationException(102
                    , "This device is considering you app inactive because it hasn't been used directly or indirectly for a period of time defined by the system. " +
                    "Garvidor might not be able to access network and deliver push notifications when the app is in background mode. " +
                    "See https://developer.android.com/reference/android/app/usage/UsageStatsManager.html#isAppInactive(java.lang.String)");
        }
    }

    public void checkStandbyBucket() throws SystemConfigurationException
    {
        if (usageStatsHolder.usageStatsManager == null)
        {
            return;
        }
        // Standby buckets grow more restrictive as their value rises (ACTIVE 10, WORKING_SET 20,
        // FREQUENT 30, RARE 40, RESTRICTED 45). So RARE or RESTRICTED throws, while FREQUENT and
        // better pass.
        if (usageStatsHolder.usageStatsManager.getAppStandbyBucket() > UsageStatsManager.STANDBY_BUCKET_FREQUENT)
        {
            throw new SystemConfigurationException(SystemConfigurationException.REASON_SYSCFG_STANDBY_BUCKET_RESTRICTED
                    , "The system has put this app in a low priority Standby Bucket due to low user interaction. " +
                    "Garvidor might not be able to access network and deliver push notifications when the app is in background mode. " +
                    "See https://developer.android.com/reference/android/app/usage/UsageStatsManager.html#getAppStandbyBucket() " +
                    "See https://developer.android.com/reference/android/provider/Settings.html#ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
        }
    }

    public void checkBackgroundDataRestriction() throws SystemConfigurationException
    {
        // Only the ENABLED status throws. WHITELISTED, where the user exempted this app, and
        // DISABLED both pass.
        if (connectivityManager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED)
        {
            throw new SystemConfigurationException(SystemConfigurationException.REASON_SYSCFG_BACKGROUND_DATA_RESTRICTIONS
                    , "Background data restrictions are enabled for this app. " +
                    "Garvidor won't be able to deliver push notifications when the app is in background mode. " +
                    "See https://developer.android.com/reference/android/net/ConnectivityManager.html#getRestrictBackgroundStatus() " +
                    "See https://developer.android.com/reference/android/provider/Settings#ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS");
        }
    }

    public void checkBackgroundRestricted() throws SystemConfigurationException
    {
        // Fails when the user has turned on background restriction for this app in system
        // settings.
        if (activityManager.isBackgroundRestricted())
        {
            throw new SystemConfigurationException(SystemConfigurationException.REASON_SYSCFG_BACKGROUND_EXECUTION_RESTRICTIONS
                    , "The user has enabled background restrictions for this app. " +
                    "Garvidor won't be able to deliver push notifications when the app is in background mode. " +
                    "See https://developer.android.com/reference/android/app/ActivityManager#isBackgroundRestricted()");
        }
    }

    public void checkBatteryOptimization() throws SystemConfigurationException
    {
        // Throws unless this package has been exempted from battery optimizations.
        if (!powerManager.isIgnoringBatteryOptimizations(packageName))
        {
            throw new SystemConfigurationException(SystemConfigurationException.REASON_SYSCFG_BATTERY_OPTIMIZATIONS
                    , "This device features Android Doze to limit app executions. " +
                    "To improve Garvidor reliability ask your user to whitelist your app. " +
                    "See https://developer.android.com/reference/android/os/PowerManager.html#isIgnoringBatteryOptimizations(java.lang.String) " +
                    "See https://developer.android.com/reference/android/provider/Settings.html#ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
        }
    }

    /**
     * Detects the vendor power-keeper by whether its hidden-apps settings activity resolves. The
     * check fails whenever that activity exists, whatever this app's setting there is.
     */
    public void checkMiuiBatteryOptimization() throws SystemConfigurationException
    {
        Intent intent = new Intent();
        intent.setClassName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
        // An empty list means the activity is not installed, and the check passes.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0)
        {
            // The message embeds a ready-made code snippet that opens the same settings activity
            // for the calling app's package.
            throw new SystemConfigurationException(SystemConfigurationException.REASON_SYSCFG_MIUI_BATTERY_OPTIMIZATIONS
                    , "Xiaomi MIUI battery optimizations detected. " +
                    "Based on your user interaction with this app, the system might limit Garvidor background network access thus preventing it from receiving push notifications. " +
                    "Ask your user to remove restrictions for you app under system settings > battery and performance. " +
                    "You can land the user on the correct settings screen with this Intent: " +
                    "try { " +
                    "Intent intent = new Intent(); " +
                    "intent.setClassName(\"com.miui.powerkeeper\", \"com.miui.powerkeeper.ui.HiddenAppsConfigActivity\"); " +
                    "intent.putExtra(\"package_name\", getPackageName()); " +
                    "intent.putExtra(\"package_label\", getString(R.string.app_name)); " +
                    "startActivity(intent); " +
                    "} catch (ActivityNotFoundException e) {} ");
        }
    }

    /**
     * Calls the permission requester for SYSTEM_ALERT_WINDOW first. On API 23 and later it then
     * asks Settings whether the user actually allowed drawing overlays; below API 23 only the
     * first step runs.
     */
    public void checkOverlayPermission() throws LibraryConfigurationException, SystemConfigurationException
    {
        permissions.checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context))
        {
            throw new SystemConfigurationException(SystemConfigurationException.REASON_SYSCFG_OVERLAYS_CAN_DRAW
                    , "The user has not granted permission to draw over other apps to this app. " +
                    "Garvidor won't be able to display modal notifications. " +
                    "See https://developer.android.com/reference/android/provider/Settings#canDrawOverlays(android.content.Context) " +
                    "and https://developer.android.com/reference/android/provider/Settings#ACTION_MANAGE_OVERLAY_PERMISSION");
        }
    }

    /**
     * Checks from broadest to narrowest. App-wide notification blocking is tested on every API
     * level, while the channel lookups run only from API 26, where channels exist.
     */
    public void checkNotificationChannel(Context context, String channelId) throws SystemConfigurationException
    {
        // areNotificationsEnabled is false when all notifications for the app are turned off, so
        // this fails before any channel is examined.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled())
        {
            throw new SystemConfigurationException(SystemConfigurationException.REASON_SYSCFG_APPOPS_DENY_NOTIFICATION
                    , "The device App-ops manager configuration blocks notifications from this app (OP_POST_NOTIFICATION != 0). " +
                    "Garvidor won't be able to show status bar notifications to your user, ask him to fix this configuration. " +
                    "See https://developer.android.com/reference/android/app/AppOpsManager");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
        // A channel that was never created, or was deleted, comes back as null.
        if (notificationChannel == null)
        {
            throw new SystemConfigurationException(SystemConfigurationException.REASON_SYSCFG_NOTIFICATION_CHANNEL_NOT_FOUND
                    , "The Android notification channel '" + channelId + "' has not been created. Please create it before starting Garvidor.");
        }
        // Fails only when the channel importance equals IMPORTANCE_NONE, the level a channel gets
        // when the user switches it off. Any other level, even IMPORTANCE_MIN, passes.
        if (!(notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE))
        {
            throw new SystemConfigurationException(SystemConfigurationException.REASON_SYSCFG_NOTIFICATION_CHANNEL_MUTED
                    , "The user muted notifications for the notification channel '" + channelId + "' in the system settings of this app. " +
                    "Garvidor won't be able to show status bar notifications to your user, ask him to fix this configuration. " +
                    "See https://developer.android.com/training/notify-user/channels#importance " +
                    "See https://developer.android.com/reference/android/app/NotificationManager#IMPORTANCE_NONE");
        }
    }

    /**
     * serviceClassName must be a fully qualified class name, because the ComponentName pairs it
     * with this package. A service missing from the manifest makes getServiceInfo throw
     * NameNotFoundException, which is reported as an invalid library configuration.
     */
    public void checkServiceDeclared(String serviceClassName) throws LibraryConfigurationException
    {
        ComponentName componentName = new ComponentName(packageName, serviceClassName);
        try
        {
            packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new LibraryConfigurationException(LibraryConfigurationException.INVALID_CONFIGURATION, String.format("Service %s missing in AndroidManifest.xml", serviceClassName));
        }
    }

    /**
     * Opens the system screen where the user can allow this package to draw over other apps. The
     * "package:" URI lands directly on this app's entry.
     */
    public void requestOverlayPermission()
    {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
        // NEW_TASK is required to start an activity from a non-Activity context. CLEAR_TASK used
        // with it starts the settings screen in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
