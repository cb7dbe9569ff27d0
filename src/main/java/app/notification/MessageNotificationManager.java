/*
 * Routes each message reported by the received-message manager to a modal dialog, a status bar
 * notification or both, depending on three flags read from the key-value store and an in-memory
 * active flag. The constructor first reads the stored flags with blocking calls. It then
 * subscribes to the notified messages, pairs each one with the template resolved by the template
 * manager, and hands the pair to dispatchMessage. When templateFor completes empty, flatMapMaybe
 * emits nothing for that message, so the message is dropped. The setters change a flag at once and
 * persist it on the io scheduler, and dispose ends the message subscription. The static helpers
 * create, update or delete the "GARVIDOR_STATUS" channel on API 26 and above.
 */
package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.util.Pair;

import com.garvidor.app.demo.NotificationChannelFactory;
import com.garvidor.app.demo.VersionCompat;
import com.garvidor.common.interfaces.IDisposable;
import com.garvidor.library.StringRes;
import com.garvidor.library.messages.GarvidorMessage;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import app.sent.XmppReceivedMessageManager;

import app.garvidor.core.KeyValueStore;

import app.util.Logger;

public final class MessageNotificationManager implements IDisposable {

    public boolean statusBarEnabled;
    public boolean modalEnabled;
    /**
     * Only dispatchMessage reads this flag; the constructor starts it at true, and while it is
     * false every message is skipped.
     */
    public boolean active;
    /**
     * Read once from "push_show" when the manager is built; a later change in the store does not
     * reach this field.
     */
    public boolean pushShow;
    public final KeyValueStore preferences;

    public final CompositeDisposable disposables = new CompositeDisposable();

    public MessageNotificationManager(
            XmppReceivedMessageManager receivedMessageManager,
            KeyValueStore preferences,
            StatusBarNotification statusBarNotification,
            ModalNotification modalNotification,
            NotificationTemplateManager notificationTemplateManager
    ) {

        this.preferences = preferences;
        this.active = true;

        // blockingGet runs each read on the constructing thread. A missing key (empty Maybe) or a
        // read error falls back to the default given here.
        pushShow = preferences
                .readValue("push_show", Boolean.class)
                .defaultIfEmpty(true)
                .onErrorReturnItem(true)
                .blockingGet();

        statusBarEnabled =
                preferences.readValue("STATUSBAR", Boolean.class)
                        .defaultIfEmpty(true)
                        .onErrorReturnItem(true)
                        .blockingGet();

        // Unlike the other two flags, modal display defaults to false when nothing is stored or
        // the read fails.
        modalEnabled =
                preferences.readValue("MODAL", Boolean.class)
                        .defaultIfEmpty(false)
                        .onErrorReturnItem(false)
                        .blockingGet();

        // flatMapMaybe does not keep input order when lookups finish at different times. An error
        // from notifiedMessages ends this subscription after it is logged, and no further messages
        // are dispatched.
        final Disposable newMessageSubscription =
                receivedMessageManager.notifiedMessages()
                        .flatMapMaybe(message -> notificationTemplateManager.templateFor(message)
                                .map(notificationTemplate -> new Pair<>(message, notificationTemplate)))
                        .subscribe(
                                messageAndTemplatePair ->
                                        dispatchMessage(
                                                modalNotification,
                                                statusBarNotification,
                                                messageAndTemplatePair
                                        ),
                                throwable ->
                                        Logger.error(
                                                throwable,
                                                "GarvidorNotificationManager newMessageSubscription error"
                                        )
                        );

        // Tracked so that dispose() stops message handling.
        disposables.add(newMessageSubscription);
    }

    /**
     * Only a real change writes. The field changes first, so the next dispatch sees it, and the
     * store write runs on the io scheduler without blocking the caller. A false result or an error
     * is only logged and the in-memory value stays changed.
     */
    public final void setModalEnabled(boolean enabled) {
        if (modalEnabled != enabled) {
            modalEnabled = enabled;

            preferences.storeValue("MODAL", enabled)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            result -> {
                                if (!result) {
                                    Logger.info(
                                            "Can't persist modal enable to " + enabled
                                    );
                                }
                            },
                            throwable ->
                                    Logger.error(
                                            throwable,
                                            "Can't persist modal enable to " + enabled + ", error: " + throwable.getMessage()
                                    )
                    );
        }
    }

    /**
     * Same pattern as setModalEnabled, persisted under the "STATUSBAR" key.
     */
    public final void setStatusBarEnabled(boolean enabled) {
        if (statusBarEnabled != enabled) {
            statusBarEnabled = enabled;

            preferences.storeValue("STATUSBAR", enabled)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            result -> {
                                if (!result) {
                                    Logger.info(
                                            "Can't persist status bar enable to " + enabled
                                    );
                                }
                            },
                            throwable ->
                                    Logger.error(
                                            throwable,
                                            "Can't persist status bar enable to " + enabled + ", error: " + throwable.getMessage()
                                    )
                    );
        }
    }

    @Override
    public final void dispose() {
        disposables.dispose();
    }

    private void dispatchMessage(
            ModalNotification modalNotification,
            StatusBarNotification statusBarNotification,
            Pair<GarvidorMessage, NotificationTemplate> messageAndTemplatePair
    ) {
        final GarvidorMessage message = messageAndTemplatePair.first;
        final NotificationTemplate notificationTemplate = messageAndTemplatePair.second;

        // Example: pushShow true, active true, modal false and status bar true sends the pair only
        // to the status bar relay. If pushShow is false, nothing is sent whatever the other flags
        // are. With both display flags on, the same message goes to both relays.
        boolean dispatchAllowed = pushShow && active && (modalEnabled || statusBarEnabled);

        if (dispatchAllowed) {
            if (modalEnabled) {
                modalNotification.modalSubject.accept(new Pair<>(message, notificationTemplate));
            }

            if (statusBarEnabled) {
                statusBarNotification.notificationSubject.accept(new Pair<>(message, notificationTemplate));
            }
        }
    }

    /**
     * Channels exist only from API 26 (O), so earlier versions return at once. A null
     * NotificationManager also ends without any change.
     */
    public static void createStatusChannel(
            final Context context
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        final String channelName = context.getString(StringRes.statusChannelName);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }
            // Low importance is used both for a new channel and for the comparison that decides
            // whether an existing channel is rewritten.
            final int importancePriority = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel channel = notificationManager.getNotificationChannel("GARVIDOR_STATUS");

            // the channel is created or updated when it is missing or its name or importance differ
            final boolean upsertChannel =
                    channel == null ||
                    !channelName.contentEquals(channel.getName()) ||
                    !Integer.valueOf(importancePriority).equals(channel.getImportance());


            if (upsertChannel) {
                // Vibration and lights are configured only on a newly built channel. An existing
                // channel is passed back with its current settings, under the current name.
                if (channel == null) {
                    VersionCompat.doNothing();

                    channel = NotificationChannelFactory.createChannel(
                            "GARVIDOR_STATUS",
                            channelName,
                            importancePriority
                    );

                    channel.enableVibration(true);
                    channel.enableLights(true);
                }

                channel.setName(channelName);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Removes the same "GARVIDOR_STATUS" channel; below API 26, or without a NotificationManager,
     * it does nothing.
     */
    public static void deleteStatusChannel(
            final Context context
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        notificationManager.deleteNotificationChannel("GARVIDOR_STATUS");
    }
}
