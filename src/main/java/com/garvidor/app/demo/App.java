/*
 * Application class that, at startup, sets app defaults, routes RxJava errors that could not be
 * delivered, starts the app's support services and then initializes the Garvidor client. onCreate
 * runs in a fixed order: super.onCreate first, since it fills the four dependency fields read
 * later; then UI and preference defaults, the Rx error handler, initializer.start,
 * serviceStarter.configure, serviceConfig.init and finally initializeClient. initializeClient
 * creates the notification channel described by notificationTemplate. It then builds a
 * MessagingDelegate that turns each client event into an in-app broadcast, most with an analytics
 * event, and hands it, with the GMS and HMS push services, to GarvidorClient. Tapped message
 * notifications open MessagingActivity through createMessagePendingIntent.
 */
package com.garvidor.app.demo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import api.MessagingDelegate;
import api.ResultCallback;
import api.ClientInitializer;

import com.garvidor.app.demo.ui.messaging.MessagingActivity;
import com.garvidor.library.GarvidorClient;
import com.garvidor.library.exceptions.GarvidorAuthenticationError;
import com.garvidor.library.exceptions.GarvidorCompositeException;
import com.garvidor.library.exceptions.GarvidorConnectionError;
import com.garvidor.library.exceptions.PushServicesException;
import com.garvidor.library.messages.GarvidorMessage;
import com.garvidor.library.push.models.PushPlatformType;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import timber.log.Timber;

import java.io.IOException;
import java.util.ArrayList;

import app.notification.NotificationTemplate;
import primaryextension.GmsMobileService;
import secondaryextension.HmsMobileService;
import app.support.ServiceConfig;
import app.support.ServiceInitializer;
import app.support.ServiceStarter;
import app.ui.UiHost;

public class App
    extends HiltApplicationBase
    implements ClientInitializer
{
    /**
     * Dependency fields with package access, filled through AppFieldInjectors during
     * super.onCreate; each is null before that, so nothing may read them earlier.
     */
    ServiceInitializer initializer;
    ServiceConfig serviceConfig;
    ServiceStarter serviceStarter;
    /**
     * Public, unlike the three fields above; it supplies the channel id, vibration, lights and
     * sound settings, and is also passed to the client's initialize call.
     */
    public NotificationTemplate notificationTemplate;

    private static PendingIntent createMessagePendingIntent(GarvidorMessage message, Context context) {
        Intent intent = new Intent(context, MessagingActivity.class);
        intent.setData(Uri.parse("garvidor://messages/" + message.id()));
        // CLEAR_TOP with SINGLE_TOP reuses a MessagingActivity already in the task: activities
        // above it are closed and, once it is on top, it receives this intent through onNewIntent
        // instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("message", message);
        // hashCode may be negative or shared by two ids; the request code only has to be an int,
        // and the data URI still tells such intents apart.
        final int intentRequestCode = message.id().hashCode();
        // FLAG_IMMUTABLE exists only from API 23, so older versions get the same flags without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_ONE_SHOT lets each PendingIntent fire only once.
            return PendingIntent.getActivity(
                    context,
                    intentRequestCode,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getActivity(
                    context,
                    intentRequestCode,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Handler passed to RxJavaPlugins.setErrorHandler. IOException and InterruptedException go to Timber.w and stop
     * there. NullPointerException, IllegalArgumentException and IllegalStateException, including
     * their subclasses, go to the current thread's uncaught exception handler. Everything else
     * goes to Timber.e.
     */
    private static void handleRxError(Throwable e) throws Exception {
        // Unwrap errors that RxJava could not deliver.
        if (e instanceof UndeliverableException) {
            e = e.getCause();
        }
        // Each test returns, so a type that matches an earlier branch is never checked against the
        // later ones.
        if ((e instanceof IOException)) {
            Timber.w(e);
            return;
        }
        if ((e instanceof InterruptedException)) {
            Timber.w(e);
            return;
        }
        if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
            // Handing these to the uncaught exception handler treats them as bugs; with Android's
            // default handler this ends the process instead of only logging.
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            return;
        }
        if (e instanceof IllegalStateException) {
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            return;
        }
        // Any other type, including other runtime exceptions, is only logged at error level and
        // execution goes on.
        Timber.e(e);
    }

    /**
     * Replaces any RxJava global error handler set before; from here on it applies to every Rx
     * chain in the process.
     */
    private void installRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(e -> handleRxError(e));
    }

    @Override
    public void onCreate() {
        // Must come first: it runs HiltApplicationBase.onCreate, which injects initializer,
        // serviceConfig, serviceStarter and notificationTemplate used below.
        super.onCreate();

        // Lets AppCompat load vector drawables from resources on API levels without native vector
        // support.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // With readAgain false, defaults from R.xml.preferences are applied only once and never
        // overwrite values already stored, so keys added to the XML later are not filled in by
        // this call.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

        // Installed before the services and the client start, so Rx errors raised during their
        // setup already go through handleRxError.
        installRxErrorHandler();

        // serviceConfig is read here for the version and debuggable flag before its own init call
        // at the end of this sequence.
        this.initializer.start(
            this,
            this.serviceConfig.getVersion(),
            this.serviceConfig.isDebuggable());
        this.serviceStarter.configure(this);
        this.serviceConfig.init(this);
        // Runs last, once the services above have been started and configured.
        initializeClient();
    }

    /**
     * Public as part of ClientInitializer; each call repeats the channel check, builds a new
     * delegate and calls initialize again, and a repeat call finds the channel already present and
     * keeps its settings.
     */
    @Override
    public void initializeClient() {
        // getSystemService may return null; channel setup is then skipped, but the client is still
        // initialized.
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationChannel exists only from API 26, so older versions skip channel setup
        // entirely.
        if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.notifications_default_channel_name);
            // Looked up first so that an existing channel, with any changes the user made to it,
            // is reused as it is.
            NotificationChannel notificationChannel =
                    notificationManager.getNotificationChannel(this.notificationTemplate.getChannelId());
            // The settings below are applied only to a newly built channel. Android keeps a
            // channel's sound, vibration and lights once it exists, so changed
            // notificationTemplate settings reach users only through a channel with a new id.
            if (notificationChannel == null) {
                VersionCompat.doNothing();
                // High importance lets this channel's notifications make sound and appear as
                // heads-up notifications.
                notificationChannel = NotificationChannelFactory.createChannel(this.notificationTemplate.getChannelId(), name, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(this.notificationTemplate.isVibrationEnabled());
                notificationChannel.setVibrationPattern(this.notificationTemplate.getVibrationPattern());
                notificationChannel.enableLights(this.notificationTemplate.isLedEnabled());
                notificationChannel.setLightColor(this.notificationTemplate.getLedColor());
                // Without this branch the new channel keeps the platform's default notification
                // sound, so a disabled sound in the template does not silence it.
                if (this.notificationTemplate.isSoundEnabled()) {
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT)
                            .build();
                    notificationChannel.setSound(this.notificationTemplate.getSoundUri(), audioAttributes);
                }
            }
            // Called for new and existing channels alike; for an existing one Android only updates
            // its name, here from the string resource, e.g. after a language change.
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Each callback that broadcasts limits the intent to this package with setPackage and also
        // adds the package name as a category, so a receiver's IntentFilter must list that
        // category as well as the action to match. Message events put the GarvidorMessage in the
        // "message" extra, and all of them except onMessageSentConfirmed also log an analytics
        // event.
        MessagingDelegate delegate = new MessagingDelegate() {
            @Override
            public void onMessageSentConfirmed(GarvidorMessage message) {
                Timber.d("A new sent message has been confirmed %s", message.id());
                Intent i = new Intent("com.garvidor.app.demo.action.MESSAGE_SENT_CONFIRMED");
                i.putExtra("message", message);
                i.addCategory(getPackageName());
                i.setPackage(getPackageName());
                sendBroadcast(i);
            }

            @Override
            public void onPushError(PushServicesException e) {
                // Only GMS errors are handled, by comparing the enum name with the platform
                // string; errors from any other platform are dropped with no log or broadcast.
                if (PushPlatformType.GMS.name().equals(e.getPlatform())) {
                    // Only errors the user can resolve lead to a system notification; other GMS
                    // errors are not logged here.
                    if (e.isUserResolvable()) {
                        Timber.w("GMS error: %s", e.getErrorMessage());
                        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
                        googleApiAvailability.setDefaultNotificationChannelId(App.this, serviceConfig.getAppKey(App.this));
                        // Posts the Google Play services error notification for this error code,
                        // which leads the user to resolve it.
                        googleApiAvailability.showErrorNotification(App.this, e.getErrorCode());
                    }
                }
            }

            @Override
            public void onMessageSent(GarvidorMessage message) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(App.this);
                // These analytics events carry no parameters; only the authentication and
                // connection error callbacks attach a bundle.
                firebaseAnalytics.logEvent("message_sent", null);
                Timber.d("A new Message has been sent %s", message.id());
                Intent i = new Intent("com.garvidor.app.demo.action.MESSAGE_SENT");
                i.putExtra("message", message);
                i.addCategory(getPackageName());
                i.setPackage(getPackageName());
                sendBroadcast(i);
            }

            @Override
            public void onMessageReceived(GarvidorMessage message) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(App.this);
                firebaseAnalytics.logEvent("message_received", null);
                // Logs the whole message through toString, where the sent and opened callbacks log
                // only its id.
                Timber.d("Message received %s", message.toString());
                Intent i = new Intent("com.garvidor.app.demo.action.MESSAGE_RECEIVED");
                i.putExtra("message", message);
                i.addCategory(getPackageName());
                i.setPackage(getPackageName());
                sendBroadcast(i);
            }

            @Override
            public void onMessageOpenedConfirmed(GarvidorMessage message) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(App.this);
                firebaseAnalytics.logEvent("message_opened_confirmed", null);
                Timber.d("A new Message has been opened %s", message.id());
                Intent i = new Intent("com.garvidor.app.demo.action.MESSAGE_OPENED_CONFIRMED");
                i.putExtra("message", message);
                i.addCategory(getPackageName());
                i.setPackage(getPackageName());
                sendBroadcast(i);
            }

            @Override
            public void onAuthenticationError(GarvidorAuthenticationError error) {
                Bundle bundle = new Bundle();
                // Analytics receives the error's toString, while the broadcast carries only its
                // reason code in the "REASON" extra.
                bundle.putString("error_message", error.toString());
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(App.this);
                firebaseAnalytics.logEvent("registration_failed", bundle);

                Timber.w(error, "Registration failed");
                Intent i = new Intent("com.garvidor.app.demo.action.AUTHENTICATION_FAILED");
                i.putExtra("REASON", error.getReasonCode());
                i.addCategory(getPackageName());
                i.setPackage(getPackageName());
                sendBroadcast(i);
            }

            @Override
            public void onConnecting() {
                Timber.d("CONNECTING");
                Intent i = new Intent("com.garvidor.app.demo.action.CONNECTING");
                i.addCategory(getPackageName());
                i.setPackage(getPackageName());
                sendBroadcast(i);
            }

            @Override
            public void onMessageReceivedConfirmed(GarvidorMessage message) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(App.this);
                firebaseAnalytics.logEvent("message_received_confirmed", null);
                Timber.d("Message received confirmed %s", message.toString());
                Intent i = new Intent("com.garvidor.app.demo.action.MESSAGE_RECEIVED_CONFIRMED");
                i.putExtra("message", message);
                i.addCategory(getPackageName());
                i.setPackage(getPackageName());
                sendBroadcast(i);
            }

            @Override
            public void onMessageOpened(GarvidorMessage message) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(App.this);
                firebaseAnalytics.logEvent("message_opened", null);
                Timber.d("A new Message has been opened %s", message.id());
                Intent i = new Intent("com.garvidor.app.demo.action.MESSAGE_OPENED");
                i.putExtra("message", message);
                i.addCategory(getPackageName());
                i.setPackage(getPackageName());
                sendBroadcast(i);
            }

            @Override
            public void onConnectionError(GarvidorConnectionError error) {
                // The reason code goes to analytics under "error_code" and picks the action; the
                // broadcast itself carries no extras.
                int reason = error.getReasonCode();
                Bundle bundle = new Bundle();
                bundle.putInt("error_code", reason);
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(App.this);
                firebaseAnalytics.logEvent("disconnected", bundle);
                Timber.d("Disconnected");

                Intent i;
                // Code 11 is broadcast as MULTIPLE_LOGIN and every other code, e.g. 3, as
                // DISCONNECTED, so a receiver of one action never sees the other.
                if (reason == 11) {
                    i = new Intent("com.garvidor.app.demo.action.MULTIPLE_LOGIN");
                } else {
                    i = new Intent("com.garvidor.app.demo.action.DISCONNECTED");
                }
                i.addCategory(getPackageName());
                i.setPackage(getPackageName());
                sendBroadcast(i);
            }

            @Override
            public void onConnected() {
                // Success is logged with the registration wording but broadcast as CONNECTED, with
                // no extras and no analytics event.
                Timber.d("Registration successful!");
                Intent i = new Intent("com.garvidor.app.demo.action.CONNECTED");
                i.addCategory(getPackageName());
                i.setPackage(getPackageName());
                sendBroadcast(i);
            }
        };

        // Raw list of push service extensions handed to initialize, GMS first, then HMS.
        ArrayList extensions = new ArrayList<>();
        extensions.add(GmsMobileService.INSTANCE);
        extensions.add(HmsMobileService.INSTANCE);

        // setStateListener returns the client, so initialize is chained on the same instance. The
        // first callback logs the credentials storage outcome and the last one the initialize
        // outcome. App::createMessagePendingIntent is passed as the function from a message and a
        // context to its PendingIntent.
        GarvidorClient.getInstance()
                .setStateListener(new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        Timber.i("Secure credentials storage has been initialized!");
                    }

                    @Override
                    public void onError(Throwable exception) {
                        Timber.w("Can't initialize secure credentials storage.");
                        // A composite error is split so that each inner error goes to Timber.e on
                        // its own.
                        if (exception instanceof GarvidorCompositeException) {
                            for (Throwable error : ((GarvidorCompositeException) exception).getErrors()) {
                                Timber.e(error);
                            }
                        } else {
                            Timber.e(exception);
                        }
                    }
                })
                .initialize(
                        this,
                        this,
                        delegate,
                        extensions,
                        App::createMessagePendingIntent,
                        notificationTemplate,
                        null,
                        new ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                Timber.d("Garvidor has been successfully initialized");
                            }

                            @Override
                            public void onError(Throwable error) {
                                Timber.e(error, "Can't initialize Garvidor!");
                            }
                        });

        UiHost.INSTANCE.init();
    }
}
