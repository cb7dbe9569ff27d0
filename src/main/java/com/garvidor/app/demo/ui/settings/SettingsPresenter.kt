/*
 * Backs the settings screen by mapping preference keys, resolved once from resources in the
 * constructor, to actions on GarvidorApi, the GarvidorClient singleton, shared preferences and the
 * notification manager. handlePreferenceClick dispatches on the key; each switch goes through
 * toggleNotification, which calls enable or disable, stores the outcome and returns the state the
 * switch should show. Clear and logout first ask for confirmation. Logout runs only when the
 * activity implements SettingsView: it shows a message, clears data, cancels notifications, runs
 * LogoutAction on io and navigates to login on the main thread.
 */
package com.garvidor.app.demo.ui.settings

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import api.ResultCallback
import app.logout.LogoutAction
import app.notification.NotificationTemplate
import app.support.AlertDialogs
import app.util.Logger
import com.garvidor.app.demo.R
import com.garvidor.library.GarvidorApi
import com.garvidor.library.GarvidorClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class SettingsPresenter(
    context: Context,
    private val sharedPreferences: SharedPreferences,
    private val logoutAction: LogoutAction,
    private val garvidor: GarvidorApi,
    private val notificationManager: NotificationManager,
    private val notificationTemplate: NotificationTemplate
) : PreferenceProvider {

    /**
     * Keys are read once here so handlePreferenceClick compares plain strings; a clicked key
     * matching none of them falls to else and is reported unhandled.
     */
    private val soundKey: String = context.getString(R.string.pref_key_sound)
    private val vibrationKey: String = context.getString(R.string.pref_key_vibration)
    private val modalKey: String = context.getString(R.string.pref_key_modal_notifications)
    private val barKey: String = context.getString(R.string.pref_key_bar_notifications)
    private val systemKey: String = context.getString(R.string.pref_key_system_notification)
    private val clearKey: String = context.getString(R.string.pref_key_clear_messages)
    private val logoutKey: String = context.getString(R.string.pref_key_logout)
    private val appVersionKey: String = context.getString(R.string.pref_key_app_version)
    private val sdkVersionKey: String = context.getString(R.string.pref_key_sdk_version)
    private val connectionStatusKey: String = context.getString(R.string.pref_key_connection_status)



    /**
     * Notifications are cancelled only after the library reports success, whatever Boolean it
     * passes; on error nothing is cancelled and the error is only logged.
     */
    private fun clearMessages() {
        garvidor.clearMessages(object : ResultCallback<Boolean> {
            override fun onSuccess(value: Boolean) {
                notificationManager.cancelAll()
            }

            override fun onError(irrecoverableError: Throwable) {
                Timber.e(irrecoverableError)
            }
        })
    }


    /**
     * If the activity is not a SettingsView, nothing happens, not even the message, although the
     * click still returns true.
     */
    private fun logout(activity: Activity) {
        if (activity is SettingsView) {
            activity.showLoggingOutMessage()
            // Cancelling notifications and LogoutAction run only once clearAllData succeeds; on
            // error the logging-out message stays shown and no navigation follows.
            garvidor.clearAllData(object : ResultCallback<Boolean> {
                @SuppressLint("RxLeakedSubscription", "CheckResult")
                override fun onSuccess(value: Boolean) {
                    notificationManager.cancelAll()
                    // The subscription is not kept: logout works on io, and navigateToLogin runs
                    // on the main thread only if it completes.
                    logoutAction.logout(activity)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                            { activity.navigateToLogin() },
                            { Timber.e(it) }
                        )
                }

                override fun onError(irrecoverableError: Throwable) {
                    Timber.e(irrecoverableError)
                }
            })
        }
    }

    private fun onLogoutConfirmed(activity: Activity, di: DialogInterface, id: Int) {
        logout(activity)
    }

    private fun dismissLogoutDialog(di: DialogInterface, id: Int) {
        di.dismiss()
    }

    private fun onClearConfirmed(di: DialogInterface, id: Int) {
        clearMessages()
    }

    private fun dismissClearDialog(di: DialogInterface, id: Int) {
        di.dismiss()
    }


    /**
     * Below API 26 this does nothing; from API 26 on it opens the system notification settings for
     * this package, and a missing handler is logged instead of crashing.
     */
    private fun openAppNotificationSettings(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Open the app's notification settings page:
            val intent = Intent().apply {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            }

            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger.log(e.toString())
            }

        }
    }

    /**
     * The method references bind GarvidorClient.getInstance() each time this method runs.
     */
    private fun toggleStatusBar(value: Boolean): Boolean = toggleNotification(
        key = barKey,
        value = value,
        enable = GarvidorClient.getInstance()::enableStatusBarNotification,
        disable = GarvidorClient.getInstance()::disableStatusBarNotification)


    /**
     * Returns the state in effect: with value true and enable() returning false, false is stored
     * and returned, so the switch goes back off; with value false and disable() returning true,
     * false is stored. The write uses apply, so it reaches disk asynchronously.
     */
    private fun toggleNotification(
        key: String,
        value: Boolean,
        enable: () -> Boolean,
        disable: () -> Boolean
    ): Boolean {
        var enabled = value
        if (!(if (value) enable() else disable())) {
            enabled = !value
        }
        sharedPreferences.edit().putBoolean(key, enabled).apply()
        return enabled
    }

    private fun toggleModal(value: Boolean): Boolean = toggleNotification(
        key = modalKey,
        value = value,
        enable = GarvidorClient.getInstance()::enableModalNotification,
        disable = GarvidorClient.getInstance()::disableModalNotification)

    /**
     * Each call copies the injected notificationTemplate with its channel id and changes only the
     * sound flag on the copy. Both lambdas return true, so the stored value always equals the
     * requested one.
     */
    private fun toggleSound(value: Boolean): Boolean = toggleNotification(
        key = soundKey,
        value = value,
        enable = {
            GarvidorClient.getInstance().updateNotificationTemplate(
                NotificationTemplate.Builder
                    .copyOf(notificationTemplate, notificationTemplate.getChannelId())
                    .setSoundEnabled(true)
                    .build()
            )
            true
        },
        disable = {
            GarvidorClient.getInstance().updateNotificationTemplate(
                NotificationTemplate.Builder
                    .copyOf(notificationTemplate, notificationTemplate.getChannelId())
                    .setSoundEnabled(false)
                    .build()
            )
            true
        }
    )

    /**
     * Same pattern as toggleSound for the vibration flag, again starting from the injected
     * template.
     */
    private fun toggleVibration(value: Boolean): Boolean = toggleNotification(
        key = vibrationKey,
        value = value,
        enable = {
            GarvidorClient.getInstance().updateNotificationTemplate(
                NotificationTemplate.Builder
                    .copyOf(notificationTemplate, notificationTemplate.getChannelId())
                    .setVibrationEnabled(true)
                    .build()
            )
            true
        },
        disable = {
            GarvidorClient.getInstance().updateNotificationTemplate(
                NotificationTemplate.Builder
                    .copyOf(notificationTemplate, notificationTemplate.getChannelId())
                    .setVibrationEnabled(false)
                    .build()
            )
            true
        }
    )

    /**
     * Both versions are fixed literals, not read from the package or library at runtime.
     */
    override val appVersion: String
        get() = "13.0.3"

    override val sdkVersion: String
        get() = "13.0.3"

    /**
     * Called each second from the fragment's poller on a computation thread. Connected is checked
     * first, so if both checks are true the summary reads connected; any other state reads
     * disconnected.
     */
    override fun getSummary(context: Context): String {
        return when {
            garvidor.isConnected() -> context.getString(R.string.connected)
            garvidor.isConnecting() -> context.getString(R.string.connecting)
            else -> context.getString(R.string.disconnected)
        }
    }

    /**
     * Returns true for every known key, including display-only ones, and false only for unknown
     * keys so the framework can handle them itself.
     */
    override fun handlePreferenceClick(activity: Activity, preference: Preference): Boolean {

        when (preference.key) {
            // When this runs the switch has already flipped, so isChecked holds the requested
            // state; the toggle's result overwrites it, and a failed change shows the old state
            // again. A preference with this key that is not a SwitchPreference throws here.
            soundKey -> (preference as SwitchPreference).apply {
                isChecked = toggleSound(isChecked)
            }

            vibrationKey -> (preference as SwitchPreference).apply {
                isChecked = toggleVibration(isChecked)
            }

            modalKey -> (preference as SwitchPreference).apply {
                isChecked = toggleModal(isChecked)
            }

            barKey -> (preference as SwitchPreference).apply {
                isChecked = toggleStatusBar(isChecked)
            }

            systemKey -> openAppNotificationSettings(activity)

            // Messages are cleared only from the OK button; cancel just dismisses the dialog.
            clearKey -> AlertDialogs.showDialog(activity,
                activity.getString(R.string.clear_messages_button),
                activity.getString(R.string.clear_messages_confirmation),
                activity.getString(R.string.ok),
                DialogInterface.OnClickListener { di, i ->
                    onClearConfirmed(
                        di,
                        i
                    )
                }, null, null,
                activity.getString(android.R.string.cancel),
                DialogInterface.OnClickListener { di, i ->
                    dismissClearDialog(
                        di,
                        i
                    )
                })

            // The activity is passed into the confirm handler so logout can check it for
            // SettingsView.
            logoutKey -> AlertDialogs.showDialog(activity,
                activity.getString(R.string.logout_button),
                activity.getString(R.string.logout_confirmation),
                activity.getString(R.string.ok),
                DialogInterface.OnClickListener { di, i ->
                    onLogoutConfirmed(
                        activity,
                        di,
                        i
                    )
                },
                null, null,
                activity.getString(android.R.string.cancel),
                DialogInterface.OnClickListener { di, i ->
                    dismissLogoutDialog(
                        di,
                        i
                    )
                })

            // Display-only keys are consumed so the framework takes no further action.
            appVersionKey, sdkVersionKey, connectionStatusKey -> Unit
            else -> return false

        }

        return true
    }

}
