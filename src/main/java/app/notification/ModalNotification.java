/*
 * Shows an incoming message as an alert dialog drawn over other apps. Pairs of message and
 * template pushed into modalSubject are delivered on the main thread to onMessage, which calls
 * show. show checks the overlay permission, picks a theme, icon, title and text from the message
 * and template, and adds Cancel and Open buttons. Open sends the pending intent from the library
 * client's intent provider and then dismisses the dialog.
 */
package app.notification;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import androidx.core.util.Pair;

import com.garvidor.library.GarvidorClient;
import com.garvidor.library.StringRes;
import com.garvidor.library.exceptions.SystemConfigurationException;
import com.garvidor.library.messages.GarvidorMessage;

import api.NotificationIntentProvider;

import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import app.util.Logger;
import app.util.StringUtils;
import app.util.SystemChecks;

public final class ModalNotification {
    public final Context context;
    public final SystemChecks systemChecks;
    public final NotificationDataProvider dataProvider;

    /**
     * The entry point used by MessageNotificationManager. A relay has no terminal events, so one
     * failing pair cannot end the subscription, and pairs accepted before a subscriber exists are
     * not replayed.
     */
    public final PublishRelay<Pair<GarvidorMessage, NotificationTemplate>> modalSubject;

    public ModalNotification(
            Context context,
            NotificationDataProvider dataProvider,
            SystemChecks systemChecks
    ) {
        this.context = context;
        this.dataProvider = dataProvider;
        this.systemChecks = systemChecks;
        this.modalSubject = PublishRelay.create();

        // Dialogs must be built and shown on the main thread, hence observeOn. An exception thrown
        // while showing is logged and drops only that dialog.
        modalSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        garvidorMessageNotificationTemplatePair -> {
                            try {
                                onMessage(garvidorMessageNotificationTemplatePair);
                            } catch (RuntimeException e) {
                                Logger.error(e, "Modal notification not shown");
                            }
                        },
                        throwable -> Logger.error(throwable, "Modal notification not shown")
                );
    }

    private void onMessage(final Pair<GarvidorMessage, NotificationTemplate> messageNotificationTemplatePair) {
        show(messageNotificationTemplatePair.first, messageNotificationTemplatePair.second);

        // Logged after show returns. This includes the case where show returned early because the
        // overlay check failed.
        Logger.debug(
                "Modal notification shown for message: %s",
                messageNotificationTemplatePair.first.id()
        );
    }

    /**
     * The button index is not used. A cancelled PendingIntent is logged at info level, and the
     * dialog is dismissed either way.
     */
    private void sendIntent(
            final GarvidorMessage message,
            final DialogInterface dialogInterface,
            final int button
    ) {
        // The instance is cast to GarvidorClient to reach getNotificationIntentProvider.
        final GarvidorClient libraryClient = (GarvidorClient) GarvidorClient.getInstance();
        final NotificationIntentProvider intentProvider = libraryClient.getNotificationIntentProvider();

        try {
            intentProvider.createIntent(message, context).send();
        } catch (PendingIntent.CanceledException e) {
            Logger.info(e.toString());
        }

        dialogInterface.dismiss();
    }

    /**
     * Must run on the main thread, because it builds and shows a dialog. When the overlay check
     * fails, it returns without a dialog.
     */
    public final void show(
            GarvidorMessage message,
            NotificationTemplate notificationTemplate
    ) {
        try {
            systemChecks.checkOverlayPermission();
        } catch (Exception e) {
            // a configuration error for the missing overlay permission is not logged
            if (!(e instanceof SystemConfigurationException) || ((SystemConfigurationException) e).getReasonCode() != SystemConfigurationException.REASON_SYSCFG_OVERLAYS_CAN_DRAW) {
                Logger.error(e, "Modal notification requirements missing");
            }

            return;
        }

        final int theme = notificationTemplate.getModalThemeId();

        // A theme id of 0 means none, so the dialog keeps the context's own theme. Otherwise the
        // context is wrapped with the template theme.
        final AlertDialog.Builder builder = theme != 0 ?
                new AlertDialog.Builder(new ContextThemeWrapper(context, theme)) :
                new AlertDialog.Builder(context)
        ;

        final int icon = notificationTemplate.getModalIconId();

        // An icon id of 0 is treated as no icon, and the builder keeps its default.
        if (icon != 0) {
            builder.setIcon(icon);
        }

        // Title priority is a non-blank message subject, then a non-blank template title, then the
        // library default title string. Example: a blank subject with template title "News" gives
        // "News".
        final String title = !StringUtils.isBlank(message.subject()) ?
                message.subject() :
                !StringUtils.isBlank(notificationTemplate.getTitle()) ?
                        notificationTemplate.getTitle() :
                        dataProvider.contextHolder.context.getString(StringRes.defaultTitle);

        builder.setTitle(title);

        String text;
        if (!StringUtils.isBlank(notificationTemplate.getText())) {
            text = notificationTemplate.getText();
        } else {
            text = message.previewText();
            // long previews are cut to 60 characters and end with an ellipsis
            if (text.length() > 60) {
                // Trailing whitespace at the cut is trimmed before the ellipsis, so a 75-character
                // preview yields at most 61 characters.
                text = text.substring(0, 60).trim() + "\u2026";
            }
        }

        builder.setMessage(text);
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(StringRes.modalOpen, (dialogInterface, button) -> sendIntent(message, dialogInterface, button));

        final AlertDialog alertDialog = builder.create();

        // The window type must be set before show(). API 26+ requires TYPE_APPLICATION_OVERLAY for
        // overlay windows, while older versions use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        alertDialog.show();
    }
}
