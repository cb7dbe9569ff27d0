/*
 * Turns each message and template pair pushed into notificationSubject into an Android status bar
 * notification. The subscription moves work to the io scheduler and calls
 * showStatusBarNotification. That method takes the tap intent from the library client and picks
 * the title, short and expanded text, icons and colour. It then applies the template's sound,
 * vibration, LED and dismiss settings and posts the notification under an id derived from the
 * message id. Vibration is used only when the VIBRATE permission check passes.
 */
package app.notification;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.util.Pair;

import com.garvidor.library.GarvidorClient;
import com.garvidor.library.NotificationDefaults;
import com.garvidor.library.StringRes;
import com.garvidor.library.exceptions.LibraryConfigurationException;
import com.garvidor.library.messages.GarvidorMessage;

import api.NotificationIntentProvider;

import java.util.Date;

import app.permission.PermissionRequester;

import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.schedulers.Schedulers;

import app.util.Logger;
import app.util.StringUtils;

public final class StatusBarNotification {

    public final Context context;
    public final NotificationManager notificationManager;
    public final PermissionRequester permissionChecker;
    public final NotificationDataProvider dataProvider;

    /**
     * The entry point used by MessageNotificationManager. A relay has no terminal events, so one
     * failing pair does not stop later ones.
     */
    public final PublishRelay<Pair<GarvidorMessage, NotificationTemplate>> notificationSubject;

    public StatusBarNotification
    (
            Context context,
            NotificationManager notificationManager,
            PermissionRequester permissionChecker,
            NotificationDataProvider dataProvider
    ) {
        this.context = context;
        this.notificationManager = notificationManager;
        this.permissionChecker = permissionChecker;
        this.dataProvider = dataProvider;
        this.notificationSubject = PublishRelay.create();

        // observeOn moves building and posting to the io scheduler, whatever thread pushes the
        // pair, which keeps the blocking thumbnail load off the main thread. An exception thrown
        // while showing is logged and drops only that notification.
        notificationSubject
                .observeOn(Schedulers.io())
                .subscribe(
                        garvidorMessageNotificationTemplatePair -> {
                            try {
                                showStatusBarNotification(garvidorMessageNotificationTemplatePair);
                            } catch (RuntimeException e) {
                                Logger.error(e, "Status bar notification not shown");
                            }
                        },
                        throwable -> Logger.error(throwable, "Status bar notification not shown")
                );
    }

    private void showStatusBarNotification(
            final Pair<GarvidorMessage, NotificationTemplate> messageNotificationTemplatePair
    ) {
        final GarvidorMessage message = messageNotificationTemplatePair.first;

        final NotificationTemplate notificationTemplate = messageNotificationTemplatePair.second;

        final GarvidorClient libraryClient = (GarvidorClient) GarvidorClient.getInstance();
        final NotificationIntentProvider intentProvider = libraryClient.getNotificationIntentProvider();

        // intent sent when the user taps on the notification
        final PendingIntent intent = intentProvider.createIntent(message, context);

        // Same priority as in the modal dialog: subject, then template title, then the default
        // title string.
        final String title = !StringUtils.isBlank(message.subject()) ?
                message.subject() :
                !StringUtils.isBlank(notificationTemplate.getTitle()) ?
                        notificationTemplate.getTitle() :
                        dataProvider.contextHolder.context.getString(StringRes.defaultTitle);

        String text;
        if (!StringUtils.isBlank(notificationTemplate.getText())) {
            text = notificationTemplate.getText();
        } else {
            text = message.previewText();
            // long previews are cut to 60 characters and end with an ellipsis
            if (text.length() > 60) {
                text = text.substring(0, 60).trim() + "\u2026";
            }
        }

        // Expanded text uses the template text when set; otherwise it uses the full message body,
        // not the cut preview.
        final String bigText = !StringUtils.isBlank(notificationTemplate.getText()) ?
                notificationTemplate.getText() :
                message.body();

        final int iconId = notificationTemplate.getIconId();
        // Ids below 1 fall back to the library default small icon. Example: 0 or -1 gives
        // NotificationDefaults.smallIcon, while 5 stays 5.
        final int icon = iconId < 1 ? NotificationDefaults.smallIcon : iconId;

        Bitmap largeIcon = null;
        // blockingGet waits on this io thread. A failure is only logged and the large icon stays
        // null, so the notification is still posted without it.
        if (notificationTemplate.isUseAttachmentPreviewAsLargeIcon()) {
            try {
                largeIcon = dataProvider.iconLoader.loadThumbnail(message).blockingGet();
            } catch (final Exception e) {
                Logger.error(e, "NotificationDataProvider.getLargeIcon failed");
            }
        }

        final int color = notificationTemplate.getCircleColor();

        final long now = new Date().getTime();

        // On API 26+ the channel's own settings decide sound, vibration and lights. The builder
        // values for these apply only on older versions; the checks below clear the disabled ones.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context,
                notificationTemplate.getChannelId()
        )
                .setSmallIcon(icon)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setColor(color)
                .setSound(notificationTemplate.getSoundUri())
                .setVibrate(notificationTemplate.getVibrationPattern())
                .setLights(notificationTemplate.getLedColor(), notificationTemplate.getLedOnMs(), notificationTemplate.getLedOffMs())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(bigText))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setWhen(now)
                .setContentIntent(intent);

        builder.setChannelId(notificationTemplate.getChannelId());

        if (!notificationTemplate.isSoundEnabled()) {
            Logger.debug("Sound notification is disabled: shhhh!");
            builder.setSound(null);
        } else {
            Logger.debug("Sound notification is enabled: DIN!");
            builder.setSound(notificationTemplate.getSoundUri());

            // A positive raw resource id overrides the template sound URI with an android.resource
            // URI built from the package name and the id. An id of 0 or less keeps the template
            // URI.
            final int soundResourceId = notificationTemplate.getSoundResourceId();

            if (soundResourceId > 0) {
                final Uri soundCustomUri = Uri.parse(
                        "android.resource://" +
                                context.getPackageName() +
                                '/' +
                                soundResourceId
                );

                builder.setSound(soundCustomUri);
            }
        }

        //vibration is disabled
        if (!notificationTemplate.isVibrationEnabled()) {
            Logger.warn("Please, check that vibration permission is present in your AndroidManifest.");
            builder.setVibrate(null);
        } else {
            boolean vibrationEnabled = false;

            //check vibration permission
            try {
                // A missing permission is signalled by LibraryConfigurationException.
                // vibrationEnabled then stays false and vibration is cleared instead of the
                // notification failing. Other runtime exceptions reach the catch in the
                // constructor and drop the notification.
                permissionChecker.checkPermission(Manifest.permission.VIBRATE);
                vibrationEnabled = true;
            } catch (LibraryConfigurationException e) {
                Logger.error(e, e.getMessage());
            }

            if (vibrationEnabled) {
                Logger.debug("Vibration is enabled: bzzzz bzzz!");
                builder.setVibrate(notificationTemplate.getVibrationPattern());
            } else {
                builder.setVibrate(null);
            }
        }

        if (!notificationTemplate.isLedEnabled()) {
            // All zeros clears the light settings wherever the builder values apply.
            builder.setLights(0, 0, 0);
        } else {
            builder.setLights(
                    notificationTemplate.getLedColor(),
                    notificationTemplate.getLedOnMs(),
                    notificationTemplate.getLedOffMs()
            );
        }

        //if template allows dismiss, notification will be dismissible
        builder.setOngoing(!notificationTemplate.isSwipeToDismissEnabled());

        // The id is the hash of the message id, so showing the same message again replaces its
        // earlier notification.
        notificationManager.notify(message.id().hashCode(), builder.build());

        Logger.debug(
                "Status bar notification shown for message: %s",
                messageNotificationTemplatePair.first.id()
        );
    }
}
