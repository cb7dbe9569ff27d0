package com.garvidor.app.demo.ui.messaging

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat

import com.garvidor.library.Garvidor
import com.garvidor.library.exceptions.GarvidorFileUploadError
import com.garvidor.library.exceptions.SystemConfigurationException
import com.garvidor.library.messages.GarvidorMessage
import com.garvidor.library.p0_2
import com.garvidor.app.demo.R

import account.MessagingPresenterView
import app.fileopen.FileOpener
import app.notification.NotificationTemplate
import app.logout.LogoutAction
import status.ConnectionStatusView
import storage.StorageManager

import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

class MessagingPresenter2 (
        private val storageManager: StorageManager,
        private val garvidor: p0_2,
        private val sessionManager: LogoutAction,
        private val navigationManager: FileOpener,
        private val notificationTemplate: NotificationTemplate
) : MessagingPresenter {

    enum class ConnectionState { NONE, NOT_YET_CONNECTED, CONNECTING, CONNECTED, DISCONNECTED, AUTH_FAILED, RECONNECT }
    /**
     * Holds the current connection state and publishes a new one only when canTransitionTo allows
     * it, so subscribers never see a refused transition.
     */
    private class ConnectionStateStore {

        private val states: oc.a_2<ConnectionState> = oc.a_2.createDefault(ConnectionState.NONE)

        private fun getState(): ConnectionState {
            return states.U0()!!
        }

        // Only transitions that are meaningful for the current state are published
        private fun canTransitionTo(state: ConnectionState): Boolean {
            val current = this.getState()
            // AUTH_FAILED can only be left through RECONNECT. For example, after MULTIPLE_LOGIN,
            // later CONNECTED broadcasts, poll results and stop()'s NONE are all dropped until
            // reconnect().
            if (current == ConnectionState.AUTH_FAILED) {
                return state == ConnectionState.RECONNECT
            }
            // The poll below reports NOT_YET_CONNECTED whenever the client is neither connecting
            // nor connected. It is refused while CONNECTING or CONNECTED, so leaving those states
            // needs a DISCONNECTED broadcast.
            if (state == ConnectionState.NOT_YET_CONNECTED) {
                return current != ConnectionState.CONNECTING && current != ConnectionState.CONNECTED
            }
            // A second DISCONNECTED in a row, or one arriving in NONE or RECONNECT, is dropped, so
            // the disconnect handler restarts Garvidor at most once per drop.
            if (state == ConnectionState.DISCONNECTED) {
                return current == ConnectionState.NOT_YET_CONNECTED
                        || current == ConnectionState.CONNECTED
                        || current == ConnectionState.CONNECTING
            }
            // Repeats of the current state are dropped. Polling every cycle therefore causes one
            // start per real transition, not one per poll.
            return current != state
        }

        fun getStateStream(): ob.o_2<ConnectionState> {
            return states
        }
        fun updateState(connectionState: ConnectionState) {
            if (this@ConnectionStateStore.canTransitionTo(connectionState)) {
                states.d(connectionState)
            }
        }
    }

    private var listener: MessagingFragmentMarker? = null
    private var view: MessagingView? = null
    private var attachmentView: SnackbarListener? = null
    private var pendingCount: Int? = null
    private var channel: String? = null
    private var disposables = sb.b_2()
    private val connectionState = ConnectionStateStore()

    override fun attachView(view: MessagingView?) {
        this.view = view
    }

    override fun attachListener(listener: MessagingFragmentMarker?) {
        this.listener = listener
    }

    override fun start() {
        // stop() disposes this container, so a new one may be needed before the subscriptions are
        // added again.
        if (disposables.f()) {
            disposables = sb.b_2()
        }
        val phoneUserSubscription = connectionState
                .getStateStream()
                .S {
                    it == ConnectionState.CONNECTING || it == ConnectionState.CONNECTED
                }
                .E0(nc.a_2.c())
                .o0(rb.a_2.a())
                .c0 {
                    storageManager.loadPhoneUser()
                }
                .E0(nc.a_2.c())
                .o0(rb.a_2.a())
                .B0(
                        { phoneUser ->
                            (view as MessagingPresenterView?)?.showUserDisplayName(phoneUser.displayName)
                        },
                        { error -> vg.a_2.a.c(error) }
                )
        disposables.b(phoneUserSubscription)

        val connectedSubscription = connectionState
                .getStateStream()
                .S {
                    it == ConnectionState.CONNECTED
                }
                .E0(nc.a_2.c())
                .o0(rb.a_2.a())
                .B0(
                        {
                            (view as ConnectionStatusView?)?.showConnected()
                        },
                        { error -> vg.a_2.a.d(error, "MessagingPresenter connectedSubscription error: %s", error.message) }
                )
        disposables.b(connectedSubscription)

        val connectingSubscription = connectionState
                .getStateStream()
                .S {
                    it == ConnectionState.CONNECTING
                }
                .E0(nc.a_2.a())
                .o0(rb.a_2.a())
                .B0(
                        {
                            (view as ConnectionStatusView?)?.showConnecting()
                        },
                        { error -> vg.a_2.a.d(error, "MessagingPresenter connectingSubscription error: %s", error.message) }
                )
        disposables.b(connectingSubscription)

        val disconnectedSubscription = connectionState
                .getStateStream()
                .S {
                    it == ConnectionState.DISCONNECTED
                }
                .c0 {
                    storageManager.loadPhoneUser()
                }
                .E0(nc.a_2.c())
                .o0(rb.a_2.a())
                .B0(
                        {
                            (view as ConnectionStatusView?)?.showDisconnected()
                            // A dropped connection is shown, then login is retried at once with
                            // the stored credentials.
                            startGarvidor(it.username, it.password)
                        },
                        { error -> vg.a_2.a.d(error, "MessagingPresenter disconnectedSubscription error: %s", error.message) }
                )
        disposables.b(disconnectedSubscription)

        val reconnectSubscription = connectionState
                .getStateStream()
                .S {
                    // NOT_YET_CONNECTED (from start() or polling) and RECONNECT (from reconnect())
                    // both load the stored user and start Garvidor with its credentials.
                    it == ConnectionState.NOT_YET_CONNECTED
                            || it == ConnectionState.RECONNECT
                }
                .c0 {
                    storageManager.loadPhoneUser()
                }
                .E0(nc.a_2.c())
                .o0(rb.a_2.a())
                .B0(
                        {
                            startGarvidor(it.username, it.password)
                        },
                        { error -> vg.a_2.a.d(error, "MessagingPresenter reconnectSubscription error: %s", error.message) }
                )
        disposables.b(reconnectSubscription)

        val authFailedSubscription = connectionState
                .getStateStream()
                .S { it == ConnectionState.AUTH_FAILED }
                .E0(nc.a_2.a())
                .o0(rb.a_2.a())
                .B0(
                        { view?.onAuthenticationFailed() },
                        { error -> vg.a_2.a.d(error, "MessagingPresenter authFailedSubscription error: %s", error.message) }
                )
        disposables.b(authFailedSubscription)

        val garvidorStatusPollingSubscription = ob.o_2
                .h0(0L, 15L, TimeUnit.SECONDS, nc.a_2.a())
                .j0 {
                    // Connecting is checked before connected, so a client reporting both counts as
                    // CONNECTING.
                    when {
                        garvidor.isConnecting() -> ConnectionState.CONNECTING
                        garvidor.isConnected() -> ConnectionState.CONNECTED
                        else -> ConnectionState.NOT_YET_CONNECTED
                    }
                }
                .E0(nc.a_2.c())
                .B0(
                        { connectionState.updateState(it) },
                        { error -> vg.a_2.a.d(error, "MessagingPresenter pollingStatusCheckSubscription error: %s", error.message) }
                )
        disposables.b(garvidorStatusPollingSubscription)

        // The subscriptions above are registered before this transition, so the reconnect handler
        // sees NOT_YET_CONNECTED and starts Garvidor.
        garvidor.m()
        connectionState.updateState(ConnectionState.NOT_YET_CONNECTED)
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action) {
                "com.garvidor.app.demo.action.MESSAGE_RECEIVED" -> {
                    val message = "INTENT: A message has been received"
                    vg.a_2.a.a(message)
                }
                "com.garvidor.app.demo.action.MESSAGE_RECEIVED_CONFIRMED" -> {
                    vg.a_2.a.a("INTENT: A message reception has been confirmed")
                    // Channels are refreshed before the notification is built, because
                    // showNotification reads channel and pendingCount.
                    markAllRead()
                    intent.getParcelableExtra<GarvidorMessage>("message")?.let { message ->
                        showNotification(context, message)
                    }
                }
                "com.garvidor.app.demo.action.MESSAGE_OPENED" -> {
                    vg.a_2.a.a("INTENT: A message has been opened")
                }
                "com.garvidor.app.demo.action.MESSAGE_OPENED_CONFIRMED" -> {
                    vg.a_2.a.a("INTENT: A message opening has been confirmed")
                }
                "com.garvidor.app.demo.action.MESSAGE_SENT" -> {
                    vg.a_2.a.a("INTENT: A message has been sent")
                }
                "com.garvidor.app.demo.action.MESSAGE_SENT_CONFIRMED" -> {
                    vg.a_2.a.a("INTENT: A message sent has been confirmed")
                }
                "com.garvidor.app.demo.action.SUGGEST_UPGRADE_GOOGLE_PLAY" -> {
                    vg.a_2.a.o("INTENT: Google Play error!")
                    view?.launchIntent(intent)
                }
                "com.garvidor.app.demo.action.DISCONNECTED" -> {
                    vg.a_2.a.o("INTENT: Garvidor disconnected!")
                    connectionState.updateState(ConnectionState.DISCONNECTED)
                }
                "com.garvidor.app.demo.action.MULTIPLE_LOGIN" -> {
                    vg.a_2.a.o("INTENT: Multiple login detected")
                    // AUTH_FAILED blocks every later transition except RECONNECT.
                    connectionState.updateState(ConnectionState.AUTH_FAILED)
                    view?.showMultipleLoginDialog(context)
                }
                "com.garvidor.app.demo.action.CONNECTED" -> {
                    vg.a_2.a.a("INTENT: Garvidor connected!")
                    connectionState.updateState(ConnectionState.CONNECTED)
                }
                "com.garvidor.app.demo.action.CONNECTING" -> {
                    vg.a_2.a.a("INTENT: Garvidor connecting!")
                    connectionState.updateState(ConnectionState.CONNECTING)
                }
                "com.garvidor.app.demo.action.AUTHENTICATION_FAILED" -> {
                    vg.a_2.a.o("INTENT: Authentication failed!")
                    connectionState.updateState(ConnectionState.AUTH_FAILED)
                }
            }
        }
    }

    override fun broadcastReceiver(): BroadcastReceiver {
        return receiver
    }

    private fun startGarvidor(username: String, password: String) {
        garvidor
                .q(true)
                .j(username, password)
                .i(object : m3.f_2<Boolean> {
                    // Recoverable errors are collected during start and inspected only once start
                    // succeeds.
                    private val errors = ArrayList<Throwable>()
                    override fun a(recoverableError: Throwable) {
                        vg.a_2.a.p(recoverableError)
                        errors.add(recoverableError)
                    }

                    override fun b(irrecoverableError: Throwable) {
                        vg.a_2.a.c(irrecoverableError)
                    }

                    override fun c(t: Boolean) {
                        vg.a_2.a.a("Garvidor started!")
                        val systemConfigurationErrors = errors.filterIsInstance<SystemConfigurationException>()
                        // Reason code 150 takes precedence when the storage manager still allows
                        // asking. The prompt is shown, the errors are dropped, and both the
                        // notification permission request and the other codes are skipped.
                        if (systemConfigurationErrors.firstOrNull { it.reasonCode == 150 } != null &&
                                storageManager.shouldAskBatteryOptimizations().blockingGet()) {
                            view?.askBatteryOptimizations(storageManager)
                            errors.clear()
                            return
                        }
                        // The notification permission request is only made on Android 13
                        // (TIRAMISU) and later.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            view?.requestNotificationPermission()
                        }
                        // Only the first handled reason code is reported; the errors are then kept
                        for (error in systemConfigurationErrors) {
                            when (error.reasonCode) {
                                102 -> {
                                    if (storageManager.shouldAskVendorBatteryOptimizations().blockingGet()) {
                                        view?.askVendorBatteryOptimizations(storageManager)
                                    }
                                    return
                                }
                                100 -> {
                                    view?.showConfigurationError()
                                    return
                                }
                            }
                        }
                        // Reached only when no handled reason code returned early.
                        errors.clear()
                    }
                })
    }

    override fun selectAttachmentSource(source: MessagingAttachmentSource) {
        view?.openAttachmentSource(source)
    }

    override fun setChannelsCount(count: Int) {
        pendingCount = count
    }

        fun showNotification(context: Context, message: GarvidorMessage) {
            val connectedToChannelAddress = this.channel
            // A null pendingCount counts as no channels.
            val hasPendingChannels = (pendingCount ?: 0) > 0
            // A message of another channel is notified while no channel is selected yet
            val notifyOtherChannel = hasPendingChannels && this.attachmentView != null
                    && connectedToChannelAddress.isNullOrEmpty() && !message.channel().isNullOrEmpty()

            // Otherwise no notification is posted when no channel is selected or the message is in
            // the selected one. With "a" selected, a message for "b" is notified and one for "a"
            // is not.
            if (!notifyOtherChannel
                    && (connectedToChannelAddress.isNullOrEmpty() || connectedToChannelAddress.equals(message.channel()))) {
                return
            }
                val pendingIntent = (Garvidor.j0() as Garvidor).l0().a(message, context)

                val title = if (!message.subject().isNullOrEmpty()) {
                    message.subject() as String
                } else {
                    if (!notificationTemplate.title.isNullOrEmpty()) {
                        notificationTemplate.title
                    } else {
                        context.getString(R.string.garvidor_notification_new_message_available)
                    }
                }

                val body: String = if (notificationTemplate.text.isNullOrEmpty()) {
                    // Used only when the template has no text. A 75-character preview becomes its
                    // first 60 characters, trimmed, plus "…".
                    val text = message.previewText() ?: ""
                    val maxLength = 60
                    if (text.length > maxLength) {
                        text.substring(0, maxLength).trim() + "…"
                    } else {
                        text
                    }
                } else {
                    notificationTemplate.text
                }
                // Template text wins over the message body here too. The result feeds both the
                // ticker and the expanded text.
                val description = notificationTemplate.text ?: message.body() ?: ""
                val smallIcon = when {
                    // A template icon id below 1 falls back to the default icon.
                    notificationTemplate.smallIconId < 1 -> R.drawable.ic_stat_notify_default
                    else -> notificationTemplate.smallIconId
                }
                val color = notificationTemplate.color
                val tickerText = description
                val now = Date().time

                val builder =
                        NotificationCompat.Builder(context, notificationTemplate.channelId)
                                .w(smallIcon)
                                .l(title)
                                .k(body)
                                .i(color)
                                .y(NotificationCompat.c_2().h(tickerText))
                                .f(true)
                                .u(1)
                                .C(now)
                                .j(pendingIntent)
                                .h(notificationTemplate.channelId)
                                .q(notificationTemplate.ledColor, notificationTemplate.ledOnMs, notificationTemplate.ledOffMs)
                                .t(
                                        !notificationTemplate.isSwipeToDismissEnabled
                                )
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The id is derived from the message id, so the same message replaces its earlier
                // notification.
                notificationManager.notify(message.id().hashCode(), builder.b())
    }

    override fun sendAttachment(contentUri: Uri, draft: String?) {
        garvidor
                .o(contentUri, "", channel, draft, object : m3.a_2<Boolean> {
                    override fun b(irrecoverableError: Throwable) {
                        vg.a_2.a.d(irrecoverableError, "Can't send file")
                        // Upload reason code 54001 is shown as "attachment too big"; every other
                        // failure gets the generic snackbar.
                        if (irrecoverableError is GarvidorFileUploadError && irrecoverableError.reasonCode == 54001) {
                            attachmentView?.showSnackbar(R.string.attachment_too_big)
                        } else {
                            attachmentView?.showSnackbar(R.string.cant_send_attachment)
                        }
                    }

                    override fun c(t: Boolean) {
                        vg.a_2.a.a("File sent")
                    }
                })
    }

    @SuppressLint("RxLeakedSubscription", "CheckResult")
    override fun logout(context: Context) {
        sessionManager
                .execute(context)
                .A(rb.a_2.a())
                .I(
                        { view?.onLoggedOut() },
                        { error -> vg.a_2.a.d(error, "MessagingPresenter logout error: %s", error.message) }
                )
    }

    override fun markAllRead() {
        Garvidor.j0().l(object : m3.a_2<List<String>> {
            override fun b(irrecoverableError: Throwable) {
                updateChannels(null)
            }

            override fun c(t: List<String>) {
                updateChannels(t)
            }
        })
    }

    override fun openChannel(channel: String) {
        view?.showChannel(channel)
    }

    /**
     * Called with null when the read request fails, which counts as zero channels.
     */
    fun updateChannels(addresses: List<String>?) {
        // The first address becomes the current channel only while none is selected. After
        // selectChannel(null), channel is "" and this no longer applies.
        if (channel == null && !addresses.isNullOrEmpty()) {
            this.channel = addresses[0] ?: ""
        }
        // Empty addresses are not counted.
        val currentCount = addresses?.filter { !it.isNullOrEmpty() }?.size ?: 0
        // With a previous count, the channel list is shown only when the count grows. For example,
        // 2 then 3 shows it, while 3 then 2 does nothing. Without a previous count, any channel
        // shows the list, and none shows an empty channel.
        pendingCount?.let {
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
        // The new count becomes the baseline for the next comparison.
        pendingCount = currentCount
    }

    override fun reconnect() {
        connectionState.updateState(ConnectionState.RECONNECT)
    }

    override fun openAttachment(message: GarvidorMessage) {
        message.file()?.let {
            // A local copy is preferred over the remote one. With neither, nothing is opened; save
            // and share below follow the same rule.
            if (it.localUri() != null) {
                navigationManager.open(Uri.parse(it.localUri()))
            } else if (it.remoteUri() != null) {
                navigationManager.open(Uri.parse(it.remoteUri()))
            }
        }
    }

    override fun saveAttachment(message: GarvidorMessage) {
        message.file()?.let {
            if (it.localUri() != null) {
                navigationManager.save(Uri.parse(it.localUri()))
            } else if (it.remoteUri() != null) {
                navigationManager.save(Uri.parse(it.remoteUri()))
            }
        }
    }

    override fun shareAttachment(message: GarvidorMessage) {
        message.file()?.let {
            if (it.localUri() != null) {
                navigationManager.share(Uri.parse(it.localUri()))
            } else if (it.remoteUri() != null) {
                navigationManager.share(Uri.parse(it.remoteUri()))
            }
        }
    }

    override fun attachSnackbarListener(listener: SnackbarListener?) {
        this.attachmentView = listener
    }

    override fun hasChannels(): Boolean {
        // A count not yet known counts as no channels.
        return this.pendingCount != null && this.pendingCount!! > 0
    }

    override fun currentChannel(): String? {
        return channel
    }

    override fun selectChannel(channel: String?) {
        // Null is stored as "", which stops updateChannels from picking the first address.
        this.channel = channel ?: ""
    }

    override fun channelsCount(): Int? {
        return this.pendingCount
    }

    override fun stop() {
        garvidor.u()
        disposables.dispose()
        // Resetting to NONE makes NOT_YET_CONNECTED a real transition on the next start(). From
        // AUTH_FAILED the reset is refused, and the failed state survives a stop/start.
        connectionState.updateState(ConnectionState.NONE)
    }

    override fun restoreDraft(draft: String?) {
        view?.showDraft(draft)
    }
}
