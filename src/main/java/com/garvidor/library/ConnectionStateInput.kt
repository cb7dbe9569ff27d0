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
import app.util.Logger2
import app.sent.XmppConnectionErrorManager
import app.sent.XmppConnectionManager
import app.sent.XmppOpenMessageManager
import app.sent.XmppReceivedMessageManager
import app.sent.XmppSentMessageManager
import g3.NetworkStatusMonitor
import java.util.logging.Level
import java.util.logging.Logger
import app.session.BrandDomainManager
import app.session.UserManager
import ob.Observable
import ob.Single
import org.jivesoftware.smack.AbstractXMPPConnection
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smackx.receipts.DeliveryReceipt
import app.notification.GarvidorNotificationManager
import r3.PushPlatformManager
import s3.AuthService

/**
 * Construction has side effects. It sets up the status notification channel, registers Smack
 * extensions and starts the error, received, sent and open message managers.
 */
internal class ConnectionStateInput(

    context: Context,

    val messagingStateMachine: ConnectionStatus,
    val userManager: UserManager,
    val brandDomainManager: BrandDomainManager,
    val connectivity: NetworkStatusMonitor,
    val registration: AuthService,
    xmppErrorManager: XmppConnectionErrorManager,
    val openMessageManager: XmppOpenMessageManager,
    receivedMessageManager: XmppReceivedMessageManager,
    val pushPlatformManager: PushPlatformManager,
    val xmppConnectionManager: XmppConnectionManager,
    sentMessageManager: XmppSentMessageManager

) : IDisposable {

    /**
     * Mutable bag filled step by step by the start pipeline. Only the first three fields come from
     * the command; connectRequired stays null until the connectivity check sets it, and the
     * pipeline reads it with !! afterwards.
     */
    class StartParams{
        var skipPushUpdate = false
        var identifier: String? = null
        var password: String? = null
        var pushToken: PushPlatformToken? = null
        var user: User? = null
        var brandDomain: BrandDomain? = null
        var connectRequired: Boolean? = null
    }

    /**
     * Every command goes through the single commands stream, and each subscription in
     * setupSubscriptions reacts to one kind only.
     */
    abstract sealed class Command{
        object StopCommand : Command()
        class StartCommand(val identifier: String? = null,
                           val password: String? = null,
                           val skipPushUpdate: Boolean = false) : Command()
        /**
         * The opened-message subscription rejects blank uuids, so they never reach the open
         * message manager.
         */
        class MessageOpenedCommand(val messageUuid: String) : Command()
    }

    var subscriptionGroup: sb.b_2? = null
    /**
     * Shared with the state machine in init, so events and subscriptions both work from the same
     * command stream.
     */
    val commands = bb.c_2.S0<Command>()


    init{
        // On Android 12 (API 31) and above the status channel is removed; below that it is
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            GarvidorNotificationManager.deleteStatusChannel(context)
        else
            GarvidorNotificationManager.createStatusChannel(context)

        // ConnectionEvent dispatcher:
        this.messagingStateMachine.attachCommands(this.commands)

        //  Silent Smack logging:
        setSmackLoggerSevere()

        //  Register Smack providers and extensions:
        setupOnMainThread()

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

    fun setSmackLoggerSevere() {
        try {
            // LOGGER is a private static field, so it needs reflection and get(null). If the field
            // is missing or inaccessible, the exception is only logged and Smack keeps its default
            // level.
            val declaredField = AbstractXMPPConnection::class.java.getDeclaredField("LOGGER")
            declaredField.isAccessible = true
            (declaredField.get(null) as Logger).level = Level.SEVERE
        } catch (e: Exception) {
            Logger2.error(e, "Can't set AbstractXMPPConnection logging level to severe!")
        }
    }

    fun setupOnMainThread() {
        nc.a_2.c().b().b {
            GarvidorXmppStringprep.setup()
            // Parses incoming XEP-0184 delivery receipts, the "received" element in the
            // urn:xmpp:receipts namespace.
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
     * When offline, this dispatches a connection error with code 4 first and then
     * DisconnectedEvent, in that order.
     */
    fun checkConnect() : Single<Boolean> = this.connectivity.checkConnectivity()
        .p{ connected ->
            if (!connected) {
                //  No internet:
                messagingStateMachine.dispatch(ClientEvent.ConnectionErrorEvent(GarvidorConnectionError(4)))
                //  Log:
                Logger2.debug("MessagingManager has been disconnected...")

                // Not connecting anymore:
                this.messagingStateMachine.dispatch(ClientEvent.DisconnectedEvent)
            }
        }

    override fun dispose() {
        // Must run at most once per setupSubscriptions call. The group is nulled below, so a
        // second call throws.
        this.subscriptionGroup!!.dispose()
        // Clearing the field lets a later setupSubscriptions call pass its once-only guard and
        // build a new group.
        this.subscriptionGroup = null

        this.xmppConnectionManager.dispose()
    }

    fun setupSubscriptions() {
        //  Just once:
        if(this.subscriptionGroup != null) return

        // All subscriptions go into this group, so dispose() tears them down together.
        this.subscriptionGroup = sb.b_2()

        //  ============================================================================================
        //  ***************************** STOP MESSAGE MANAGER *****************************
        //  ============================================================================================

        //  Connectivity subscription:
        this.subscriptionGroup!!.b(this.connectivity.connectivityChanges
                .S{ it }
                .E0(nc.a_2.c())
                .B0({
                    // Connectivity is now available:
                    this.messagingStateMachine.dispatch(ClientEvent.ConnectivityAvailableEvent)
                },{
                    Logger2.error(it,"MessagingManager connectionAvailabilitySubscription error: %s", it.message)
                })
        )

        //  Connected subscription:
        this.subscriptionGroup!!.b(this.xmppConnectionManager.authenticatedSubject.
                E0(nc.a_2.c())
                .B0({
                    // Connected:
                    this.messagingStateMachine.dispatch(ClientEvent.ConnectedEvent)
                }, {
                    Logger2.error(it,"MessagingManager connectedSubscription error: %s", it.message)
                })
        )


        //  Stop subscription:
        this.subscriptionGroup!!.b(
            this.commands
                .S{ command -> command is Command.StopCommand }
                .c0{ stopManager -> this.xmppConnectionManager.buildDisconnect().d(Single.y(stopManager)) }
                .I{
                    Logger2.error(it,"MessagingManager onStopSubscription error: %s", it.toString())
                }
                .t0()
                .E0(nc.a_2.c())
                .B0({
                    // Stop requested:
                    Logger2.debug("MessagingManager have been requested to stop.")
                    Logger2.debug("MessagingManager is stopping...")
                    //  Stopping!
                    this.messagingStateMachine.dispatch(ClientEvent.StoppedEvent)
                },{
                    // disconnect/dispose, no error handling...
                })
        );

        //  Opened message subscription:
        this.subscriptionGroup!!.b(
            this.commands
                .S{ command -> (command is Command.MessageOpenedCommand)
                        && command.messageUuid.isNotBlank()
                }
                .h(Command.MessageOpenedCommand::class.java)
                .I{
                    Logger2.error(it,"MessagingManager onMessageOpenedSubscription error: %s", it.toString())
                }
                .t0()
                .E0(nc.a_2.c())
                .B0({ messageOpened ->
                    // Message opened:
                    this.openMessageManager.pendingUuids.accept(messageOpened.messageUuid)
                },{
                    // Errors are ignored, no actions needed...
                })
        );

        //  ============================================================================================
        //  ***************************** START MESSAGE MANAGER *****************************
        //  ============================================================================================

        this.subscriptionGroup!!.b(
            this.commands
                .S{ it is Command.StartCommand }
                .h(Command.StartCommand::class.java)
                .j0{ startManager ->
                    val params = StartParams()
                    // Only these three fields come from the command. User, brand domain, token and
                    // connectRequired are filled by later steps.
                    params.skipPushUpdate = startManager.skipPushUpdate
                    params.identifier = startManager.identifier
                    params.password = startManager.password
                    params
                }
                .s{ params -> // If identifier is not for this user, reset session
                    if(!TextUtils.isEmpty(params.identifier)){
                        // A session reset only matters for a live connection; without one, the
                        // params pass on unchanged.
                        val connection = this.xmppConnectionManager.connection
                        if ( connection != null && connection.isConnected ) {
                            val newIdentifier = params.identifier!!
                            val oldCurrentUser = this.xmppConnectionManager.currentUser

                            // Identifier is not the same, reset:
                            if (oldCurrentUser == null || newIdentifier != oldCurrentUser.s().b()) {
                               // A different identifier, or no current user, means the open
                               // session belongs to someone else. It is disconnected before the
                               // same params continue.
                               return@s xmppConnectionManager.buildDisconnect().d( Single.y(params) )
                            }
                            else{
                                return@s Single.y(params)
                            }
                        }
                        else{
                            return@s Single.y(params)
                        }
                    }
                    else{
                        return@s Single.y(params)
                    }
                }
                .s{ params ->
                    // Load the user:
                    return@s this.userManager.loadUser()
                            .D()
                            .C(UserFromCredentials(params))
                            .z(UserValidator(params))
                            .t(UserLoginMapper(this@ConnectionStateInput))
                            .z(UserAssignerB(params))
                }
                .s{ params ->
                    // Now we MUST have a brand domain:
                    return@s this.brandDomainManager.getOrLoadBrandDomain()
                            .q(BrandDomainUpdater(params))
                            .C(Single.y(params))
                }
                .s{ params ->
                    // Check connect:
                    return@s checkConnect().z( BooleanFlagSetter(params))
                }
                .S{ params -> params.connectRequired!!
                        && !this.xmppConnectionManager.isConnecting
                        && this.xmppConnectionManager.connection?.isConnected != true
                }
                .K{
                    //  Connecting...
                    this.messagingStateMachine.dispatch(ClientEvent.ConnectingEvent)
                }
                .s{ params ->
                    return@s this.pushPlatformManager.getPushToken()
                            .z(PushTokenSetter(params))
                            .n(PushTokenUpdateHandler(this@ConnectionStateInput))
                            .E(params)
                }
                .m{ params ->
                    //  ==============================================================
                    //  START  SUBSCRIPTION:
                    //  ==============================================================
                    return@m Observable.x { startSubscription(params,this) }
                }
                .I{
                    Logger2.error(it,"MessagingManager onStartSubscription error: %s", it.toString())
                }
                .t0()
                .E0(nc.a_2.c())
                .B0({ params ->
                    //  ===============================================================
                    //  STARTED:
                    //  ===============================================================
                    this.xmppConnectionManager.connect()
                    // Reached only for params that passed every step, including the
                    // connectRequired, not-connecting and not-connected check.
                    Logger2.debug("MessagingManager onStartSubscription started successfully! StartParams: %s", params)
                },{
                    // Errors are ignored
                })
        )

    }

    private fun startSubscription(params: StartParams,owner: ConnectionStateInput): Observable<StartParams> {
        // If token is changed:
        var pushTokenUnchanged = when{
            // skipPushUpdate counts the token as unchanged, so no token update is sent to the
            // server.
            params.skipPushUpdate -> true
            // A missing or invalid token also counts as unchanged, because there is nothing worth
            // sending.
            params.pushToken == null || !(params.pushToken!!.isValid) -> true
            else -> null != params.user?.lastPushTokenSentToServer
                    && params.pushToken == params.user?.lastPushTokenSentToServer
        }

        // Skips auth entirely only when a brand domain is already known and the token needs no
        // update.
        return if(params.brandDomain != null && pushTokenUnchanged) {
            // Accept:
            Observable.i0(params)
        }
        else{
            // LOGIN/AUTHORIZATION - RESET CONNECTION:
            // Check:
            val authRequest = Single.l { ensureAccessToken(params, owner) }
                    .let{ singleZipAuth -> when{
                        // With an unchanged token only the access-token check runs. Otherwise the
                        // mapper depends on whether a token was sent before: AuthRequestMapperB if
                        // so, AuthRequestMapper if none was.
                        pushTokenUnchanged -> singleZipAuth
                        params.user?.lastPushTokenSentToServer != null -> singleZipAuth.t(AuthRequestMapperB(owner))
                        else -> singleZipAuth.t(AuthRequestMapper(owner))
                    }}
                    .P()

            // The handler from onStartSubscriptionDisposed logs and dispatches DisconnectedEvent.
            authRequest
                    .v0(StartSubscriptionMapper(params,owner))
                    .F(onStartSubscriptionDisposed(owner))
        }
    }

    /**
     * Returns a callback instead of running now; each invocation dispatches DisconnectedEvent.
     */
    private fun onStartSubscriptionDisposed(owner: ConnectionStateInput): () -> Unit {
        return {
            Logger2.debug("MessagingManager has been disconnected...")
            owner.messagingStateMachine.dispatch(ClientEvent.DisconnectedEvent)
        }
    }

    /**
     * Requires params.user to be non-null. The login branch dereferences it even when the brand
     * domain is what is missing.
     */
    private fun ensureAccessToken(params: StartParams,owner: ConnectionStateInput): Single<StartParams> {
        // =================================================================
        //  Login and get the brand domain!
        // =================================================================

        // ===================================
        // CHECKS IF ACCESS TOKEN IS VALID:
        // ===================================
        return when{
            // A missing brand domain forces a login just like an invalid access token does.
            // Otherwise the params pass through without a network call.
            params.brandDomain == null ||
            !params.user!!.isAccessTokenValid ->{
                owner.registration
                        .login(params.user!!.identifier, params.user!!.password)
                        .z(UserAssigner(params))
                        .n(ErrorLogger2(params))
            }
            else -> Single.y(params)
        }
    }
}
