/*
 * Turns commands pushed into a relay into XMPP connect, disconnect and read-receipt actions, and
 * reports the outcome as events to a messaging controller. Construction hands the relay to the
 * controller, quiets Smack logging, registers message extensions on a background worker,
 * subscribes the command pipelines and starts the error, received, sent and opened message
 * managers. A StartCommand is turned into a mutable StartParams that successive stages fill in:
 * user, brand domain, connectivity flag and push token. It then passes an optional login step
 * before the connection manager is asked to connect. Disposing clears every subscription at once
 * and disposes the connection manager.
 */
package com.garvidor.library

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.garvidor.common.interfaces.IDisposable
import com.garvidor.common.smack.extensions.Attachment
import com.garvidor.common.smack.extensions.AttachmentPreview
import com.garvidor.common.smack.extensions.Channel
import com.garvidor.common.smack.extensions.FallbackSMS
import com.garvidor.common.smack.extensions.MessageType
import com.garvidor.common.smack.extensions.OptionalData
import com.garvidor.common.smack.extensions.PreviewText
import com.garvidor.common.smack.extensions.ReadNotification
import com.garvidor.common.smack.extensions.ReplyTo
import com.garvidor.common.smack.extensions.Timestamp
import com.garvidor.common.smack.stringprep.GarvidorXmppStringprep
import com.garvidor.library.apiclient.models.user.BrandDomain
import com.garvidor.library.apiclient.models.user.User
import com.garvidor.library.exceptions.GarvidorConnectionError
import com.garvidor.library.push.models.PushPlatformToken
import app.util.Logger
import app.sent.XmppConnectionErrorManager
import app.sent.XmppConnectionManager
import app.sent.XmppOpenMessageManager
import app.sent.XmppReceivedMessageManager
import app.sent.XmppSentMessageManager
import app.network.NetworkStatusMonitor
import java.util.logging.Level
import app.session.BrandDomainManager
import app.session.UserManager
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.jivesoftware.smack.AbstractXMPPConnection
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smackx.receipts.DeliveryReceipt
import app.notification.MessageNotificationManager
import app.request.RequestSender
import app.auth.AuthService

/**
 * The context and the error, received and sent message managers are used only during construction
 * and are not kept as properties.
 */
class ConnectionStateInput(

    context: Context,

    val messagingStateMachine: MessagingController,
    val userManager: UserManager,
    val brandDomainManager: BrandDomainManager,
    val connectivity: NetworkStatusMonitor,
    val authService: AuthService,
    xmppErrorManager: XmppConnectionErrorManager,
    val openMessageManager: XmppOpenMessageManager,
    receivedMessageManager: XmppReceivedMessageManager,
    val pushPlatformManager: RequestSender,
    val xmppConnectionManager: XmppConnectionManager,
    sentMessageManager: XmppSentMessageManager

) : IDisposable {

    /**
     * Each stage of the start pipeline fills in more of this one holder. connectRequired stays
     * null until the connectivity stage sets it, and the filter after that stage unwraps it with
     * !!, so the stages must keep their order.
     */
    class StartParams{
        @JvmField var skipPushUpdate = false
        @JvmField var identifier: String? = null
        @JvmField var password: String? = null
        @JvmField var pushToken: PushPlatformToken? = null
        @JvmField var user: User? = null
        @JvmField var brandDomain: BrandDomain? = null
        @JvmField var connectRequired: Boolean? = null
    }

    /**
     * Stop, start and opened-message commands arrive through the commands relay, and each kind has
     * its own subscription in setupSubscriptions.
     */
    abstract sealed class Command{
        object StopCommand : Command()
        class StartCommand(val identifier: String? = null,
                           val password: String? = null,
                           val skipPushUpdate: Boolean = false) : Command()
        class MessageOpenedCommand(val messageUuid: String) : Command()
    }

    /**
     * This is null before setupSubscriptions runs and again after dispose, and setupSubscriptions
     * relies on that null to run only once.
     */
    var subscriptionGroup: CompositeDisposable? = null
    /**
     * A PublishRelay keeps no history and never terminates, so a command accepted before
     * setupSubscriptions subscribes reaches no pipeline.
     */
    val commands = PublishRelay.create<Command>()


    init{
        // On API 31 and later the status notification channel is deleted, and on older versions it
        // is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            MessageNotificationManager.deleteStatusChannel(context)
        else
            MessageNotificationManager.createStatusChannel(context)

        // ConnectionEvent dispatcher:
        this.messagingStateMachine.setCommandConsumer(this.commands)

        //  Silent Smack logging:
        setSmackLoggerSevere()

        //  Register Smack providers and extensions:
        registerExtensions()

        // Internal subscriptions:
        setupSubscriptions()

        // Start observing errors:
        xmppErrorManager.subscribe()

        // Start observing received messages:
        receivedMessageManager.start()

        // Start observing sent messages:
        sentMessageManager.start()

        // Start observing open messages:
        openMessageManager.start()

    }

    /**
     * Reads the private static LOGGER field of AbstractXMPPConnection by reflection and raises its
     * threshold to SEVERE. If the field cannot be read or changed, the error is only logged and
     * construction goes on.
     */
    fun setSmackLoggerSevere() {
        try {
            val declaredField = AbstractXMPPConnection::class.java.getDeclaredField("LOGGER")
            declaredField.isAccessible = true
            (declaredField.get(null) as java.util.logging.Logger).level = Level.SEVERE
        } catch (e: Exception) {
            Logger.error(e, "Can't set AbstractXMPPConnection logging level to severe!")
        }
    }

    fun registerExtensions() {
        // Registration runs asynchronously on an IO worker, so the constructor can return before
        // these providers and extensions are enabled.
        Schedulers.io().createWorker().schedule {
            GarvidorXmppStringprep.setup()
            ProviderManager.addExtensionProvider("received", "urn:xmpp:receipts", DeliveryReceipt.Provider())
            MessageType.enableExtension()
            Timestamp.enableExtension()
            FallbackSMS.enableExtension()
            PreviewText.enableExtension()
            ReadNotification.enableExtension(null)
            Attachment.enableExtension()
            AttachmentPreview.enableExtension()
            OptionalData.enableExtension()
            ReplyTo.enableExtension()
            Channel.enableExtension()
        }
    }

    /**
     * Emits the connectivity result unchanged. On false it first dispatches an
     * INTERNET_NOT_AVAILABLE connection error and then a DisconnectedEvent, so the start pipeline
     * still gets the false value and decides for itself.
     */
    fun checkConnect() : Single<Boolean> = this.connectivity.checkConnectivity()
        .doOnSuccess{ connected ->
            if (!connected) {
                //  No internet:
                messagingStateMachine.dispatch(MessagingEvent.ConnectionErrorEvent(GarvidorConnectionError(GarvidorConnectionError.INTERNET_NOT_AVAILABLE)))
                //  Log:
                Logger.debug("MessagingManager has been disconnected...")

                // Not connecting anymore:
                this.messagingStateMachine.dispatch(MessagingEvent.DisconnectedEvent.INSTANCE)
            }
        }

    /**
     * The group is unwrapped with !!, so this must run after setupSubscriptions and only once,
     * because a second call finds null and throws.
     */
    override fun dispose() {
        this.subscriptionGroup!!.dispose()
        this.subscriptionGroup = null

        this.xmppConnectionManager.dispose()
    }

    /**
     * Every pipeline here listens on the same relay and keeps only the command type it handles,
     * and all of them go into one CompositeDisposable.
     */
    fun setupSubscriptions() {
        //  Just once:
        if(this.subscriptionGroup != null) return

        this.subscriptionGroup = CompositeDisposable()

        //  ============================================================================================
        //  ***************************** STOP MESSAGE MANAGER *****************************
        //  ============================================================================================

        //  Connectivity subscription:
        this.subscriptionGroup!!.add(this.connectivity.connectivityChanges
                .filter{ it }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // Connectivity is now available:
                    this.messagingStateMachine.dispatch(MessagingEvent.ConnectivityAvailableEvent.INSTANCE)
                },{
                    Logger.error(it,"MessagingManager connectionAvailabilitySubscription error: %s", it.message)
                })
        )

        //  Connected subscription:
        this.subscriptionGroup!!.add(this.xmppConnectionManager.authenticatedSubject.
                subscribeOn(Schedulers.io())
                .subscribe({
                    // Connected:
                    this.messagingStateMachine.dispatch(MessagingEvent.ConnectedEvent.INSTANCE)
                }, {
                    Logger.error(it,"MessagingManager connectedSubscription error: %s", it.message)
                })
        )


        //  Stop subscription:
        this.subscriptionGroup!!.add(
            this.commands
                .filter{ command -> command is Command.StopCommand }
                .flatMapSingle{ command -> this.xmppConnectionManager.buildDisconnect().andThen(Single.just(command)) }
                .doOnError{
                    Logger.error(it,"MessagingManager onStopSubscription error: %s", it.toString())
                }
                .retry()
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // Stop requested:
                    Logger.debug("MessagingManager have been requested to stop.")
                    Logger.debug("MessagingManager is stopping...")
                    //  Stopping!
                    this.messagingStateMachine.dispatch(MessagingEvent.StoppedEvent.INSTANCE)
                },{
                    // disconnect/dispose, no error handling...
                })
        );

        //  Opened message subscription:
        this.subscriptionGroup!!.add(
            this.commands
                .filter{ command -> (command is Command.MessageOpenedCommand)
                        && command.messageUuid.isNotBlank()
                }
                .cast(Command.MessageOpenedCommand::class.java)
                .doOnError{
                    Logger.error(it,"MessagingManager onMessageOpenedSubscription error: %s", it.toString())
                }
                .retry()
                .subscribeOn(Schedulers.io())
                .subscribe({ messageOpened ->
                    // Message opened:
                    this.openMessageManager.pendingUuids.accept(messageOpened.messageUuid)
                },{
                    // Errors are ignored, no actions needed...
                })
        );

        //  ============================================================================================
        //  ***************************** START MESSAGE MANAGER *****************************
        //  ============================================================================================

        this.subscriptionGroup!!.add(
            this.commands
                .filter{ it is Command.StartCommand }
                .cast(Command.StartCommand::class.java)
                .map{ command ->
                    val params = StartParams()
                    params.skipPushUpdate = command.skipPushUpdate
                    params.identifier = command.identifier
                    params.password = command.password
                    params
                }
                .concatMapSingle{ params -> // If identifier is not for this user, reset session
                    if(!TextUtils.isEmpty(params.identifier)){
                        val connection = this.xmppConnectionManager.connection
                        if ( connection != null && connection.isConnected ) {
                            val newIdentifier = params.identifier!!
                            val oldCurrentUser = this.xmppConnectionManager.currentUser

                            // Identifier is not the same, reset:
                            if (oldCurrentUser == null || newIdentifier != oldCurrentUser.localpart.toString()) {
                               return@concatMapSingle xmppConnectionManager.buildDisconnect().andThen( Single.just(params) )
                            }
                            else{
                                return@concatMapSingle Single.just(params)
                            }
                        }
                        else{
                            return@concatMapSingle Single.just(params)
                        }
                    }
                    else{
                        return@concatMapSingle Single.just(params)
                    }
                }
                .concatMapSingle{ params ->
                    // Load the user:
                    return@concatMapSingle this.userManager.loadUser()
                            .toSingle()
                            .onErrorResumeNext{ error: Throwable -> UserFromCredentials(params).invoke(error) as Single<User> }
                            .map{ user -> UserValidator(params).invoke(user) as User }
                            .flatMap{ user -> UserLoginMapper(this@ConnectionStateInput).invoke(user) as Single<User> }
                            .map{ user -> UserAssignerB(params).invoke(user) as StartParams }
                }
                .concatMapSingle{ params ->
                    // Now we MUST have a brand domain:
                    return@concatMapSingle this.brandDomainManager.getOrLoadBrandDomain()
                            .map{ brandDomain -> BrandDomainUpdater(params).invoke(brandDomain) as StartParams }
                            .switchIfEmpty(Single.just(params))
                }
                .concatMapSingle{ params ->
                    // Check connect:
                    return@concatMapSingle checkConnect().map{ connected -> ConnectivityFlagSetter(params).invoke(connected) as StartParams }
                }
                .filter{ params -> params.connectRequired!!
                        && !this.xmppConnectionManager.isConnecting
                        && this.xmppConnectionManager.connection?.isConnected != true
                }
                .doOnNext{
                    //  Connecting...
                    this.messagingStateMachine.dispatch(MessagingEvent.ConnectingEvent.INSTANCE)
                }
                .concatMapSingle{ params ->
                    return@concatMapSingle this.pushPlatformManager.getPushToken()
                            .map{ pushToken -> PushTokenSetter(params).invoke(pushToken) as StartParams }
                            .doOnError(PushTokenUpdateHandler(this@ConnectionStateInput))
                            .onErrorReturnItem(params)
                }
                .concatMap{ params ->
                    //  ==============================================================
                    //  START  SUBSCRIPTION:
                    //  ==============================================================
                    return@concatMap Observable.defer { startSubscription(params,this) }
                }
                .doOnError{
                    Logger.error(it,"MessagingManager onStartSubscription error: %s", it.toString())
                }
                .retry()
                .subscribe({ params ->
                    //  ===============================================================
                    //  STARTED:
                    //  ===============================================================
                    this.xmppConnectionManager.connect()
                    Logger.debug("MessagingManager onStartSubscription started successfully! StartParams: %s", params)
                },{
                    // Errors are ignored
                })
        )

    }

    /**
     * The token counts as unchanged when push updates are skipped, when there is no valid token,
     * or when the token equals the user's lastPushTokenSentToServer. If the brand domain is known
     * and the token is unchanged, the params are emitted at once with no login.
     */
    private fun startSubscription(params: StartParams,owner: ConnectionStateInput): Observable<StartParams> {
        // If token is changed:
        var pushTokenUnchanged = when{
            params.skipPushUpdate -> true
            params.pushToken == null || !(params.pushToken!!.isValid()) -> true
            else -> null != params.user?.lastPushTokenSentToServer
                    && params.pushToken == params.user?.lastPushTokenSentToServer
        }

        return if(params.brandDomain != null && pushTokenUnchanged) {
            // Accept:
            Observable.just(params)
        }
        else{
            // LOGIN/AUTHORIZATION - RESET CONNECTION:
            // Check:
            val authRequest = Single.defer { ensureAccessToken(params, owner) }
                    .let{ accessTokenCheck -> when{
                        pushTokenUnchanged -> accessTokenCheck
                        params.user?.lastPushTokenSentToServer != null -> accessTokenCheck.flatMap{ p -> AuthRequestMapperB(owner).invoke(p) as Single<StartParams> }
                        else -> accessTokenCheck.flatMap{ p -> AuthRequestMapper(owner).invoke(p) as Single<StartParams> }
                    }}
                    .toObservable()

            // StartSubscriptionMapper decides whether and when the auth request is resubscribed
            // after an error. If this inner observable is disposed, a DisconnectedEvent is
            // dispatched.
            authRequest
                    .retryWhen(StartSubscriptionMapper(params,owner))
                    .doOnDispose(onStartSubscriptionDisposed(owner))
        }
    }

    /**
     * The returned lambda captures owner, so the event goes to that instance's controller whenever
     * disposal happens.
     */
    private fun onStartSubscriptionDisposed(owner: ConnectionStateInput): () -> Unit {
        return {
            Logger.debug("MessagingManager has been disconnected...")
            owner.messagingStateMachine.dispatch(MessagingEvent.DisconnectedEvent.INSTANCE)
        }
    }

    /**
     * Logs in again with the user's stored identifier and password when the brand domain is still
     * missing or the access token is no longer valid. UserAssigner puts the returned user into the
     * params, and ErrorLogger2 sees a login error before it propagates. params.user must be
     * non-null on both branches because of the !! unwraps. Because || short-circuits, a null brand
     * domain skips the token validity check.
     */
    private fun ensureAccessToken(params: StartParams,owner: ConnectionStateInput): Single<StartParams> {
        // =================================================================
        //  Login and get the brand domain!
        // =================================================================

        // ===================================
        // CHECKS IF ACCESS TOKEN IS VALID:
        // ===================================
        return when{
            params.brandDomain == null ||
            !params.user!!.isAccessTokenValid() ->{
                owner.authService
                        .login(params.user!!.identifier, params.user!!.password)
                        .map{ user -> UserAssigner(params).invoke(user) as StartParams }
                        .doOnError{ error -> ErrorLogger2(params).invoke(error) }
            }
            else -> Single.just(params)
        }
    }
}
