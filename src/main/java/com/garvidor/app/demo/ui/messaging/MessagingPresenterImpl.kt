/*
 * Presents a messaging screen: it tracks the Garvidor connection state, logs in again with stored
 * credentials, routes library broadcasts and posts message notifications. Broadcast actions, a
 * 15-second status poll and retry() all call ConnectionStateStore.updateState, which drops
 * transitions that its rules reject. Accepted states go through one BehaviorSubject to several
 * subscriptions created in start(); these update the view or call startGarvidor. channel and
 * channelsCount are shared between updateChannels, showNotification and sendAttachment. start()
 * must run before any state reaches the view, and stop() disposes everything that start() created.
 */
package com.garvidor.app.demo.ui.messaging

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat

import com.garvidor.library.GarvidorApi
import com.garvidor.library.GarvidorClient
import com.garvidor.library.exceptions.GarvidorFileUploadError
import com.garvidor.library.exceptions.SystemConfigurationException
import com.garvidor.library.messages.GarvidorMessage
import com.garvidor.app.demo.R

import api.RecoverableCallback
import api.ResultCallback
import app.support.MessageCallback
import app.fileopen.FileOpener
import app.notification.NotificationTemplate
import app.logout.LogoutAction
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import power.PowerPromptView
import status.ConnectionStatusView
import storage.StorageManager

import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit
import timber.log.Timber
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class MessagingPresenterImpl (
        private val storageManager: StorageManager,
        private val garvidor: GarvidorApi,
        private val logoutAction: LogoutAction,
        private val fileOpener: FileOpener,
        private val notificationTemplate: NotificationTemplate
) : MessagingPresenter {

    enum class ConnectionState { NONE, NOT_YET_CONNECTED, CONNECTING, CONNECTED, DISCONNECTED, AUTH_FAILED, RECONNECT }
    /**
     * Holds the current connection state; published values only reach subscribers through
     * updateState, after canTransitionTo accepts them.
     */
    private class ConnectionStateStore {

        /**
         * Starts at NONE. As a BehaviorSubject it gives each new subscriber the latest state
         * first, then later changes.
         */
        private val states: BehaviorSubject<ConnectionState> = BehaviorSubject.createDefault(ConnectionState.NONE)

        private fun getState(): ConnectionState {
            // The subject is created with a default and is never completed or failed here, so
            // value is not null.
            return states.value!!
        }

        // Only transitions that are meaningful for the current state are published
        private fun canTransitionTo(state: ConnectionState): Boolean {
            val current = this.getState()
            // AUTH_FAILED is sticky: CONNECTED, NONE and NOT_YET_CONNECTED are all refused until
            // retry() publishes RECONNECT.
            if (current == ConnectionState.AUTH_FAILED) {
                return state == ConnectionState.RECONNECT
            }
            if (state == ConnectionState.NOT_YET_CONNECTED) {
                // Unlike the general rule below, NOT_YET_CONNECTED may follow itself. Each poll
                // tick that finds Garvidor idle therefore publishes it again, and the reconnect
                // subscription makes one more login attempt.
                return current != ConnectionState.CONNECTING && current != ConnectionState.CONNECTED
            }
            // A second DISCONNECTED in a row, or one arriving in NONE or RECONNECT, is dropped, so
            // the disconnect handler restarts Garvidor at most once per drop.
            if (state == ConnectionState.DISCONNECTED) {
                return current == ConnectionState.NOT_YET_CONNECTED
                        || current == ConnectionState.CONNECTED
                        || current == ConnectionState.CONNECTING
            }
            // All other requests are dropped only when they repeat the current state. For example,
            // CONNECTED while CONNECTED is ignored, but RECONNECT after DISCONNECTED is accepted.
            return current != state
        }

        fun getStateStream(): Observable<ConnectionState> {
            // Returns the subject itself rather than a copy of its values, so every subscriber
            // shares the one live state.
            return states
        }
        // Synchronized: the poll (background) and the broadcasts (main thread) both call this, so
        // the check and the emission happen as one step and the subject is fed one at a time.
        @Synchronized
        fun updateState(connectionState: ConnectionState) {
            if (this@ConnectionStateStore.canTransitionTo(connectionState)) {
                states.onNext(connectionState)
            }
        }
    }

    /**
     * Stored here but not read by any code in this class.
     */
    private var listener: MessagingFragmentMarker? = null
    private var view: MessagingView? = null
    private var snackbarListener: SnackbarListener? = null
    /**
     * Null means the count is not known yet, which updateChannels treats differently from zero.
     */
    private var channelsCount: Int? = null
    /**
     * Null until updateChannels picks the first address; setChannel stores "" instead of null, so
     * after setChannel(null) no automatic selection happens.
     */
    private var channel: String? = null
    /**
     * Holds every subscription made by start() so that stop() can end them together.
     */
    private var disposables = CompositeDisposable()
    private val connectionState = ConnectionStateStore()

    override fun attachView(view: MessagingView?) {
        this.view = view
    }

    override fun attachStatusListener(listener: MessagingFragmentMarker?) {
        this.listener = listener
    }

    override fun start() {
        // A disposed CompositeDisposable disposes anything added to it at once, so a fresh one is
        // needed after stop(). Calling start() twice without stop() keeps the old composite, and a
        // second set of subscriptions and a second poll join the first.
        if (disposables.isDisposed()) {
            disposables = CompositeDisposable()
        }
        // On each CONNECTING or CONNECTED, loads the stored phone user and hands its phone number
        // to the view. A CONNECTING followed by CONNECTED gives two loads and two onMessage calls.
        // The view must also implement MessageCallback, because the cast is unchecked.
        val phoneUserSubscription = connectionState
                .getStateStream()
                .filter {
                    it == ConnectionState.CONNECTING || it == ConnectionState.CONNECTED
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapSingle {
                    storageManager.loadPhoneUser()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { phoneUser ->
                            (view as MessageCallback?)?.onMessage(phoneUser.phoneNumber)
                        },
                        { error -> Timber.e(error) }
                )
        disposables.add(phoneUserSubscription)

        // The view must also implement ConnectionStatusView; each accepted CONNECTED shows the
        // connected status once.
        val connectedSubscription = connectionState
                .getStateStream()
                .filter {
                    it == ConnectionState.CONNECTED
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            (view as ConnectionStatusView?)?.showConnected()
                        },
                        { error -> Timber.e(error, "MessagingPresenter connectedSubscription error: %s", error.message) }
                )
        disposables.add(connectedSubscription)

        val connectingSubscription = connectionState
                .getStateStream()
                .filter {
                    it == ConnectionState.CONNECTING
                }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            (view as ConnectionStatusView?)?.showConnecting()
                        },
                        { error -> Timber.e(error, "MessagingPresenter connectingSubscription error: %s", error.message) }
                )
        disposables.add(connectingSubscription)

        // An accepted DISCONNECTED shows the disconnected status, then restarts the login with the
        // stored username and password.
        val disconnectedSubscription = connectionState
                .getStateStream()
                .filter {
                    it == ConnectionState.DISCONNECTED
                }
                .flatMapSingle {
                    storageManager.loadPhoneUser()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // Runs on the main thread after the stored user has loaded, so
                            // showDisconnected appears only once the user is available.
                            view?.showDisconnected()
                            startGarvidor(it.username, it.password)
                        },
                        { error -> Timber.e(error, "MessagingPresenter disconnectedSubscription error: %s", error.message) }
                )
        disposables.add(disconnectedSubscription)

        val reconnectSubscription = connectionState
                .getStateStream()
                .filter {
                    // NOT_YET_CONNECTED (from start() or polling) and RECONNECT (from reconnect())
                    // both load the stored user and start Garvidor with its credentials.
                    it == ConnectionState.NOT_YET_CONNECTED
                            || it == ConnectionState.RECONNECT
                }
                .flatMapSingle {
                    storageManager.loadPhoneUser()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            startGarvidor(it.username, it.password)
                        },
                        { error -> Timber.e(error, "MessagingPresenter reconnectSubscription error: %s", error.message) }
                )
        disposables.add(reconnectSubscription)

        // Only the error display happens here; leaving AUTH_FAILED requires retry().
        val authFailedSubscription = connectionState
                .getStateStream()
                .filter { it == ConnectionState.AUTH_FAILED }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { view?.showAuthenticationError() },
                        { error -> Timber.e(error, "MessagingPresenter authFailedSubscription error: %s", error.message) }
                )
        disposables.add(authFailedSubscription)

        // The first tick fires at once, then every 15 seconds, on the computation scheduler. Its
        // result goes through the same transition rules as the broadcasts.
        val garvidorStatusPollingSubscription = Observable
                .interval(0L, 15L, TimeUnit.SECONDS, Schedulers.computation())
                .map {
                    // isConnecting is checked first, so a library that reports both flags maps to
                    // CONNECTING. The poll can never move CONNECTED or CONNECTING back to
                    // NOT_YET_CONNECTED, because canTransitionTo refuses that; only a DISCONNECTED
                    // broadcast leaves those states.
                    when {
                        garvidor.isConnecting() -> ConnectionState.CONNECTING
                        garvidor.isConnected() -> ConnectionState.CONNECTED
                        else -> ConnectionState.NOT_YET_CONNECTED
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { connectionState.updateState(it) },
                        { error -> Timber.e(error, "MessagingPresenter pollingStatusCheckSubscription error: %s", error.message) }
                )
        disposables.add(garvidorStatusPollingSubscription)

        // The subscriptions above are registered before this transition, so the reconnect handler
        // sees NOT_YET_CONNECTED and starts Garvidor.
        garvidor.disableNotifications()
        // The subscribers get the current state on subscription, so one that registers late still
        // sees this value. If the state is still AUTH_FAILED from before, this request is dropped:
        // the view only shows the authentication error, and no login starts.
        connectionState.updateState(ConnectionState.NOT_YET_CONNECTED)
    }

    /**
     * Maps library broadcast actions to state transitions or view calls; actions that are not
     * listed are ignored. Returned by getReceiver so the caller can register it.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action) {
                "com.garvidor.app.demo.action.MESSAGE_RECEIVED" -> {
                    Timber.d("INTENT: A message has been received")
                }
                "com.garvidor.app.demo.action.MESSAGE_RECEIVED_CONFIRMED" -> {
                    Timber.d("INTENT: A message reception has been confirmed")
                    // Channels are refreshed before the notification is built, because
                    // showNotification reads channel and channelsCount.
                    loadChannels()
                    // No notification is built when the intent carries no message extra.
                    intent.getParcelableExtra<GarvidorMessage>("message")?.let { message ->
                        showNotification(context, message)
                    }
                }
                "com.garvidor.app.demo.action.MESSAGE_OPENED" -> {
                    Timber.d("INTENT: A message has been opened")
                }
                "com.garvidor.app.demo.action.MESSAGE_OPENED_CONFIRMED" -> {
                    Timber.d("INTENT: A message opening has been confirmed")
                }
                "com.garvidor.app.demo.action.MESSAGE_SENT" -> {
                    Timber.d("INTENT: A message has been sent")
                }
                "com.garvidor.app.demo.action.MESSAGE_SENT_CONFIRMED" -> {
                    Timber.d("INTENT: A message sent has been confirmed")
                }
                "com.garvidor.app.demo.action.SUGGEST_UPGRADE_GOOGLE_PLAY" -> {
                    Timber.w("INTENT: Google Play error!")
                    view?.showGooglePlayServicesError(intent)
                }
                "com.garvidor.app.demo.action.DISCONNECTED" -> {
                    Timber.w("INTENT: Garvidor disconnected!")
                    // Accepted only from NOT_YET_CONNECTED, CONNECTING or CONNECTED; the
                    // disconnected subscription then logs in again.
                    connectionState.updateState(ConnectionState.DISCONNECTED)
                }
                "com.garvidor.app.demo.action.MULTIPLE_LOGIN" -> {
                    Timber.w("INTENT: Multiple login detected")
                    // Moves to AUTH_FAILED, so the view gets both the authentication error from
                    // the subscription and this multiple-login error.
                    connectionState.updateState(ConnectionState.AUTH_FAILED)
                    view?.showMultipleLoginError(context)
                }
                "com.garvidor.app.demo.action.CONNECTED" -> {
                    Timber.d("INTENT: Garvidor connected!")
                    connectionState.updateState(ConnectionState.CONNECTED)
                }
                "com.garvidor.app.demo.action.CONNECTING" -> {
                    Timber.d("INTENT: Garvidor connecting!")
                    connectionState.updateState(ConnectionState.CONNECTING)
                }
                "com.garvidor.app.demo.action.AUTHENTICATION_FAILED" -> {
                    Timber.w("INTENT: Authentication failed!")
                    connectionState.updateState(ConnectionState.AUTH_FAILED)
                }
            }
        }
    }

    override fun getReceiver(): BroadcastReceiver {
        return receiver
    }

    /**
     * Logs in with analytics opt-in. Recoverable warnings are collected during the login, and
     * onSuccess uses them to pick at most one permission or settings prompt for the view.
     */
    private fun startGarvidor(username: String, password: String) {
        garvidor
                .setAnalyticsOptIn(true)
                .setUser(username, password)
                .login(object : RecoverableCallback<Boolean> {
                    // Belongs to this single login callback; each startGarvidor call gets a new
                    // list.
                    private val errors = ArrayList<Throwable>()
                    override fun onWarning(recoverableError: Throwable) {
                        Timber.w(recoverableError)
                        errors.add(recoverableError)
                    }

                    override fun onError(irrecoverableError: Throwable) {
                        // Only logged; the connection state is left to the broadcasts and the
                        // poll.
                        Timber.e(irrecoverableError)
                    }

                    override fun onSuccess(t: Boolean) {
                        Timber.d("Garvidor started!")
                        val systemConfigurationErrors = errors.filterIsInstance<SystemConfigurationException>()
                        // The MIUI battery reason takes precedence: when storage says to ask, the
                        // battery prompt is shown and the notification-permission request and the
                        // loop below are skipped.
                        if (systemConfigurationErrors.firstOrNull { it.reasonCode == SystemConfigurationException.REASON_SYSCFG_MIUI_BATTERY_OPTIMIZATIONS } != null &&
                                storageManager.shouldAskBatteryOptimizations().blockingGet()) {
                            (view as PowerPromptView?)?.showBatteryPrompt(storageManager)
                            errors.clear()
                            return
                        }
                        // TIRAMISU is API 33, the first level where the view is asked for
                        // notification permission.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            view?.requestNotificationPermission()
                        }
                        // Only the first handled reason code is reported; the errors are then kept
                        for (error in systemConfigurationErrors) {
                            // Warnings are checked in the order they arrived. For example, with
                            // OVERLAYS_CAN_DRAW before BATTERY_OPTIMIZATIONS, only the overlay
                            // dialog is shown. Other reason codes are passed over.
                            when (error.reasonCode) {
                                SystemConfigurationException.REASON_SYSCFG_BATTERY_OPTIMIZATIONS -> {
                                    if (storageManager.shouldAskVendorBatteryOptimizations().blockingGet()) {
                                        (view as PowerPromptView?)?.showMiuiPrompt(storageManager)
                                    }
                                    return
                                }
                                SystemConfigurationException.REASON_SYSCFG_OVERLAYS_CAN_DRAW -> {
                                    view?.showOverlayPermissionDialog()
                                    return
                                }
                            }
                        }
                        // Reached only when no handled reason code returned early.
                        errors.clear()
                    }
                })
    }

    override fun selectAttachment(source: AttachmentSourceType) {
        view?.onAttachmentSelected(source)
    }

    override fun setChannelsCount(count: Int) {
        channelsCount = count
    }

        /**
         * Posts a system notification for an incoming message, unless that message belongs to the
         * channel on screen. Title, text and icon come from the message or the template.
         */
        fun showNotification(context: Context, message: GarvidorMessage) {
            val selectedChannel = this.channel
            // A null channelsCount counts as no channels.
            val hasChannels = (channelsCount ?: 0) > 0
            // A message of another channel is notified while no channel is selected yet
            val notifyOtherChannel = hasChannels && this.snackbarListener != null
                    && selectedChannel.isNullOrEmpty() && !message.channel().isNullOrEmpty()

            // Traces: selected "A" and message "B" notifies; selected "A" and message "A" returns.
            // With nothing selected, two channels, a snackbar listener and message "B", it
            // notifies. With nothing selected and no channels, it returns.
            if (!notifyOtherChannel
                    && (selectedChannel.isNullOrEmpty() || selectedChannel.equals(message.channel()))) {
                return
            }
                // The tap intent comes from the GarvidorClient singleton's provider, which
                // requires getInstance() to be a GarvidorClient.
                val pendingIntent = (GarvidorClient.getInstance() as GarvidorClient).notificationIntentProvider.createIntent(message, context)

                // The title falls back in order: message subject, then template title, then the
                // built-in string.
                val title = if (!message.subject().isNullOrEmpty()) {
                    message.subject()
                } else {
                    if (!notificationTemplate.title.isNullOrEmpty()) {
                        notificationTemplate.title
                    } else {
                        context.getString(R.string.garvidor_notification_new_message_available)
                    }
                }

                val body: String = if (notificationTemplate.text.isNullOrEmpty()) {
                    val text = message.previewText() ?: ""
                    val maxLength = 60
                    // A 75-character preview becomes its first 60 characters with trailing spaces
                    // trimmed, plus "…". A template text replaces the preview entirely.
                    if (text.length > maxLength) {
                        text.substring(0, maxLength).trim() + "…"
                    } else {
                        text
                    }
                } else {
                    notificationTemplate.text
                }
                // The expanded text shows the full message body, or the template text when one is
                // set.
                val description = if (notificationTemplate.text.isNullOrEmpty()) message.body() ?: "" else notificationTemplate.text
                // An iconId below 1 means the template has no icon, so the default drawable is
                // used.
                val smallIcon = when {
                    notificationTemplate.iconId < 1 -> R.drawable.ic_stat_notify_default
                    else -> notificationTemplate.iconId
                }
                val color = notificationTemplate.circleColor
                val now = Date().time

                // When the template disables swipe-to-dismiss, the notification is ongoing.
                // Auto-cancel still removes it when tapped.
                val builder =
                        NotificationCompat.Builder(context, notificationTemplate.channelId)
                                .setSmallIcon(smallIcon)
                                .setContentTitle(title)
                                .setContentText(body)
                                .setColor(color)
                                .setStyle(NotificationCompat.BigTextStyle().bigText(description))
                                .setAutoCancel(true)
                                .setPriority(NotificationCompat.PRIORITY_HIGH)
                                .setWhen(now)
                                .setContentIntent(pendingIntent)
                                .setChannelId(notificationTemplate.channelId)
                                .setLights(notificationTemplate.ledColor, notificationTemplate.ledOnMs, notificationTemplate.ledOffMs)
                                .setOngoing(
                                        !notificationTemplate.isSwipeToDismissEnabled
                                )
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The ID comes from the message ID's hash, so a repeat for the same message
                // replaces its notification instead of adding one.
                notificationManager.notify(message.id().hashCode(), builder.build())
    }

    override fun sendAttachment(contentUri: Uri, originalMessageId: String?) {
        // Sends the file with empty text to the current channel, which may be null or "". An
        // oversized upload gets its own snackbar text, and other errors get a generic one. No
        // snackbar appears when no listener is attached.
        garvidor
                .sendMessage(contentUri, "", channel, originalMessageId, object : ResultCallback<Boolean> {
                    override fun onError(irrecoverableError: Throwable) {
                        Timber.e(irrecoverableError, "Can't send file")
                        if (irrecoverableError is GarvidorFileUploadError && irrecoverableError.reasonCode == GarvidorFileUploadError.UPLOAD_FILE_MAX_SIZE_EXCEEDED) {
                            snackbarListener?.showSnackbar(R.string.attachment_too_big)
                        } else {
                            snackbarListener?.showSnackbar(R.string.cant_send_attachment)
                        }
                    }

                    override fun onSuccess(t: Boolean) {
                        Timber.d("File sent")
                    }
                })
    }

    @SuppressLint("RxLeakedSubscription", "CheckResult")
    override fun logout(context: Context) {
        // The result is observed on the main thread. The subscription is kept out of the
        // composite, so stop() does not cancel it.
        logoutAction
                .logout(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { view?.onLoggedOut() },
                        { error -> Timber.e(error, "MessagingPresenter logout error: %s", error.message) }
                )
    }

    override fun loadChannels() {
        // A failed fetch is passed on as null, which updateChannels counts as zero channels.
        GarvidorClient.getInstance().getChannels(object : ResultCallback<List<String>> {
            override fun onError(irrecoverableError: Throwable) {
                updateChannels(null)
            }

            override fun onSuccess(t: List<String>) {
                updateChannels(t)
            }
        })
    }

    override fun openChannel(channel: String) {
        view?.showChannel(channel)
    }

    fun updateChannels(addresses: List<String>?) {
        // Auto-selects the first address only while channel is still null. A null first entry
        // becomes "", which also stops later auto-selection.
        if (channel == null && !addresses.isNullOrEmpty()) {
            this.channel = addresses[0] ?: ""
        }
        // Null or empty addresses are not counted.
        val currentCount = addresses?.filter { !it.isNullOrEmpty() }?.size ?: 0
        // With a known count, the list is shown only when it grows (2 to 3 shows it, 3 to 3 does
        // not). With an unknown count, any channel shows the list, and none shows the single view
        // with a null channel.
        channelsCount?.let {
            if (currentCount > it) {
                view?.showChannels()
            }
        } ?: run {
            if (currentCount > 0) {
                view?.showChannels()
            } else {
                view?.showChannel(null)
            }
        }
        channelsCount = currentCount
    }

    override fun retry() {
        // The only request that canTransitionTo accepts while in AUTH_FAILED; the reconnect
        // subscription then logs in again.
        connectionState.updateState(ConnectionState.RECONNECT)
    }

    override fun onMessageClicked(message: GarvidorMessage) {
        // A local copy is preferred over the remote URI; a message without a file or without
        // either URI does nothing. The reply and long-click handlers below use the same order.
        message.file()?.let {
            if (it.localUri() != null) {
                fileOpener.openImage(Uri.parse(it.localUri()))
            } else if (it.remoteUri() != null) {
                fileOpener.openImage(Uri.parse(it.remoteUri()))
            }
        }
    }

    override fun onMessageReplyClicked(message: GarvidorMessage) {
        message.file()?.let {
            if (it.localUri() != null) {
                fileOpener.openDocument(Uri.parse(it.localUri()))
            } else if (it.remoteUri() != null) {
                fileOpener.openDocument(Uri.parse(it.remoteUri()))
            }
        }
    }

    override fun onMessageLongClicked(message: GarvidorMessage) {
        message.file()?.let {
            if (it.localUri() != null) {
                fileOpener.openTextFile(Uri.parse(it.localUri()))
            } else if (it.remoteUri() != null) {
                fileOpener.openTextFile(Uri.parse(it.remoteUri()))
            }
        }
    }

    override fun attachSnackbarListener(listener: SnackbarListener?) {
        this.snackbarListener = listener
    }

    override fun hasChannels(): Boolean {
        // An unknown (null) count is reported as no channels.
        return this.channelsCount != null && this.channelsCount!! > 0
    }

    override fun getChannel(): String? {
        return channel
    }

    override fun setChannel(channel: String?) {
        // Null is stored as "", which keeps updateChannels from auto-selecting a channel later.
        this.channel = channel ?: ""
    }

    override fun getChannelsCount(): Int? {
        return this.channelsCount
    }

    override fun stop() {
        // Re-enables library notifications, then disposes the subscriptions before publishing
        // NONE. This presenter's subscribers therefore do not react to NONE, and AUTH_FAILED is
        // kept because NONE is refused from it.
        garvidor.enableNotifications()
        disposables.dispose()
        connectionState.updateState(ConnectionState.NONE)
    }

    override fun showTitle(title: String?) {
        view?.showTitle(title)
    }
}
