package com.garvidor.library.jobs

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.ForegroundInfo
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.garvidor.library.GarvidorClient
import com.garvidor.library.NotificationDefaults
import com.garvidor.library.StringRes
import com.garvidor.library.MessagingController
import io.reactivex.Observable
import io.reactivex.Single
import app.util.Logger
import io.reactivex.schedulers.Schedulers
import app.notification.NotificationTemplateManager
import app.notification.NotificationDataProvider
import app.notification.NotificationTemplate
import app.sent.XmppConnectionManager
import app.sent.XmppReceivedMessageManager
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * This worker is needed to run the messaging component in background from a foreground service.
 *
 * How it works
 * -   On start reads the "fn" flag from the worker's input data.
 * -   If messaging is already in foreground, the work ends right away.
 * -   Otherwise the messaging component is started in background and stopped when the first
 *     of these happens: 30 seconds have passed, 15 seconds have passed since a connection event,
 *     or no further message has been received for 1 second.
 * -   Ends with a success result, or a failure result on error.
 */
internal class MessagingWorker(context: Context, params:
WorkerParameters) : RxWorker(context, params) {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Dependency injection lateinit properties
     */
    @Inject
    lateinit var messagingStateMachine: MessagingController

    @Inject
    lateinit var xmppConnectionManager: XmppConnectionManager

    @Inject
    lateinit var receivedMessageManager: XmppReceivedMessageManager

    @Inject
    lateinit var notificationDataProvider: NotificationDataProvider

    @Inject
    lateinit var templateManager: NotificationTemplateManager

    /**
     * Injection runs in init so the lateinit properties are set before createWork or
     * getForegroundInfo read them. Reading one earlier would throw
     * UninitializedPropertyAccessException.
     */
    init {
        // Injection setup
        (GarvidorClient.getInstance() as GarvidorClient).buildComponent(applicationContext).inject(this)
    }

    /**
     * Main method, where all the machinery starts.
     */
    override fun createWork(): Single<Result> {
        // "fn" falls back to false when the input data lacks the key. The value is only forwarded
        // to StartMessagingInBackground.
        val fromNotification = inputData.getBoolean("fn", false)

        // Only the first status emission decides the path. If no status is emitted, firstOrError
        // fails, and onErrorReturnItem turns that into Result.failure. In the background path,
        // messaging starts on subscription. Whichever merged source emits first ends the run:
        // firstOrError cancels the other two, then doOnSuccess stops messaging. For example, with
        // a message at 2s and none after, the debounce emits at 3s, well before the 30s limit.
        return messagingStateMachine
            .appForegroundRelay
            .firstOrError()
            .flatMap { isForeground ->
                if (isForeground) {
                    // Messaging is already running in foreground
                    Single.just(true)
                        .doOnSubscribe { v ->
                            AppForegroundLogger.INSTANCE.invoke(v)
                        }
                } else {
                    // Messaging is started in background on subscription and stopped
                    // as soon as one of the following three cases happens:
                    Observable.merge(

                        // -- 1 --
                        // Upper limit: stop after 30 seconds.
                        Observable.just(true)
                            .delay(30, TimeUnit.SECONDS, Schedulers.computation())
                            .doOnNext { v ->
                                ConnectionTimeoutLogger.INSTANCE.invoke(v)
                            },

                        // -- 2 --
                        // Connection events: stop 15 seconds after the connection manager emits,
                        // leaving time for other asynchronous events.
                        xmppConnectionManager
                            .observeConnected()
                            .delay(15, TimeUnit.SECONDS, Schedulers.computation())
                            .doOnNext { v ->
                                ConnectionStopLogger.INSTANCE.invoke(v)
                            },

                        // -- 3 --
                        // Received messages: stop once no further message
                        // has been received for 1 second.
                        receivedMessageManager
                            .confirmedSubject
                            .map { v ->
                                AcceptAllMessagesFilter.INSTANCE.invoke(v)
                            }
                            .doOnNext { v ->
                                BackgroundReceiptLogger.INSTANCE.invoke(v)
                            }
                            .debounce(1, TimeUnit.SECONDS, Schedulers.computation())
                            .doOnNext { v ->
                                ReceiptTimeoutLogger.INSTANCE.invoke(v)
                            }
                    )
                        .firstOrError()
                        .doOnSubscribe { v -> StartMessagingInBackground(this, fromNotification).invoke(v) }
                        .doOnSuccess { v -> StopMessagingInBackground(this).invoke(v) }
                }
            }
            .doOnSuccess { Logger.info("MessagingWork work ending.") }
            .doOnError { t -> Logger.error(t, "MessagingWork work error!") }
            .map { Result.success() }
            .onErrorReturnItem(Result.failure())
    }

    /**
     * If the template lookup fails, a default "GARVIDOR_STATUS" template is used so the foreground
     * notification can still be built. Any iconId below 1 is treated as unset and replaced by the
     * default small icon.
     */
    override fun getForegroundInfo(): Single<ForegroundInfo> {
        /**
         * Notification shown while the work runs in foreground,
         * built from the status template or from a default one on error.
         */
        return templateManager
            .templateFor(null)
            .toSingle(NotificationTemplate.Builder("GARVIDOR_STATUS").build())
            .map { template ->
                val notification =
                    NotificationCompat
                        .Builder(applicationContext, "GARVIDOR_STATUS")
                        .setContentTitle(applicationContext.getString(StringRes.foregroundNotificationTitle))
                        .setSmallIcon(
                            if (template.iconId < 1) NotificationDefaults.smallIcon else template.iconId
                        )
                        .setColor(template.circleColor)
                        .setPriority(NotificationCompat.PRIORITY_MIN)
                        .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .build()
                // The notification id is a constant, so every run reuses one notification slot
                // instead of adding another.
                ForegroundInfo(
                    3673463,
                    notification
                )
            }
    }
}
