/*
 * Keeps one XMPP TCP connection for the signed-in user and republishes its lifecycle and incoming
 * traffic through relays. connect() loads the user and brand domain in the background, builds a
 * connection through ConnectionSetup, registers the listeners and connects; the connection
 * listener then logs in and records the user's JID. The connection field, the connecting flag and
 * the timeout subscription are shared between connect, the Smack listener callbacks and the timer,
 * so most readers copy the connection to a local before using it. buildDisconnect marks the close
 * as requested so connectionClosed does not report it as a server-side error.
 */
package app.sent;

import android.util.Pair;

import com.garvidor.common.interfaces.IDisposable;
import com.garvidor.library.apiclient.models.user.BrandDomain;
import com.garvidor.library.apiclient.models.user.User;
import com.garvidor.library.exceptions.GarvidorConnectionError;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.client.ClientInfo;

import app.session.BrandDomainManager;
import app.session.JidFilter;
import app.session.UserManager;

import app.util.Logger;
import app.util.StringUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.jakewharton.rxrelay2.PublishRelay;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smack.sm.StreamManagementException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.jxmpp.stringprep.XmppStringprepException;

import org.jxmpp.jid.EntityFullJid;

public final class XmppConnectionManager implements IDisposable {

    /**
     * Decides which sender JIDs may get a presence subscription approved or have messages
     * forwarded; unknown senders are ignored.
     */
    public final JidFilter authorizer;
    public final UserManager userManager;
    public final BrandDomainManager brandDomainManager;
    public final ClientInfo clientInfo;

    public XmppConnectionManager(
            JidFilter jidAuthorizer,
            UserManager userManager,
            BrandDomainManager brandDomainManager,
            ClientInfo clientInfo
    ) {
        this.authorizer = jidAuthorizer;
        this.userManager = userManager;
        this.brandDomainManager = brandDomainManager;
        this.clientInfo = clientInfo;
    }

    /**
     * Set by connectAndLogin and by the connected and authenticated callbacks. Cleared on close,
     * on disconnect, on a failed connect and on a failed ping. Listener methods copy it to a
     * local first, so the field can be cleared without affecting a call already in progress.
     */
    public XMPPTCPConnection connection;
    /**
     * Full JID of the logged-in user, written by the authenticated callback and not cleared
     * anywhere in this class.
     */
    public EntityFullJid currentUser;
    /**
     * Pending load-and-connect chain started by connect; it is disposed before a new chain starts
     * and in dispose.
     */
    public Disposable connectSubscription;
    /**
     * Thirty-second timer started whenever connecting turns true and disposed whenever it turns
     * false.
     */
    public Disposable timeoutSubscription;


    /**
     * True from the start of a connect attempt until a connected, authenticated, closed, failed or
     * timed-out path calls setConnecting(false); connect uses it to avoid a second concurrent
     * attempt.
     */
    public Boolean connecting = false;
    /**
     * True only while a buildDisconnect completable is running, from subscription until it
     * terminates or is disposed.
     */
    public Boolean disconnectRequested = false;

    /**
     * Relays have no terminal events, so subscribers keep receiving across reconnects and errors;
     * closedSubject emits true on each clean close.
     */
    public final PublishRelay<Boolean> closedSubject = PublishRelay.create();
    public final PublishRelay<Throwable> errorSubject = PublishRelay.create();
    public final PublishRelay<Message> messageSubject = PublishRelay.create();
    public final PublishRelay<XMPPConnection> connectedSubject = PublishRelay.create();
    /**
     * Pairs the connection with Smack's resumed flag, which is true when a stream-management
     * session was resumed instead of a fresh login.
     */
    public final PublishRelay<Pair<XMPPConnection, Boolean>> authenticatedSubject = PublishRelay.create();

    /**
     * Smack calls these on its own threads, so each callback writes the shared connection field
     * and the connecting flag itself.
     */
    public final ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void connected(final XMPPConnection xmpp) {
            Logger.debug("XmppConnectionManager XMPP connected");
            connection = (XMPPTCPConnection) xmpp;
            connectedSubject.accept(xmpp);

            // Clearing connecting here also cancels the 30-second timeout, so the timer does not
            // fire while a reachable server is still handling the login.
            setConnecting(false);

            // connected fires before authentication, so login starts here; failures are published
            // on errorSubject because the callback has no caller to rethrow to.
            if (connection != null && !connection.isAuthenticated()) {
                try {
                    connection.login();
                } catch (SmackException | IOException | XMPPException | InterruptedException | StackOverflowError e) {
                    errorSubject.accept(e);
                }
            }
        }

        @Override
        public void authenticated(final XMPPConnection xmpp, final boolean resumed) {
            Logger.debug("XmppConnectionManager XMPP authenticated");
            connection = (XMPPTCPConnection) xmpp;
            authenticatedSubject.accept(new Pair<>(xmpp, resumed));

            setConnecting(false);
            currentUser = xmpp.getUser();
        }

        @Override
        public void connectionClosed() {
            Logger.debug("XmppConnectionManager connection closed");
            connection = null;
            setConnecting(false);
            closedSubject.accept(true);

            // buildDisconnect sets disconnectRequested before closing, so only closes the app did
            // not ask for are reported as BACKEND_NOT_AVAILABLE.
            if (!disconnectRequested) {
                errorSubject.accept(new GarvidorConnectionError(GarvidorConnectionError.BACKEND_NOT_AVAILABLE, "Server-side disconnection"));
            }
        }

        @Override
        public void connectionClosedOnError(final Exception e) {
            Logger.debug("XmppConnectionManager connection closed on error");
            // Unlike connectionClosed, no closed event is published here, only the error, so
            // closedSubject subscribers see clean closes only.
            connection = null;
            setConnecting(false);
            errorSubject.accept(e);
        }
    };
    public final ReconnectionListener reconnectionListener = new ReconnectionListener() {
        @Override
        public void reconnectingIn(final int i) {
            Logger.debug("XmppConnectionManager reconnecting in %d seconds", i);
        }

        @Override
        public void reconnectionFailed(final Exception e) {
            Logger.error(e, "XmppConnectionManager couldn't reconnect: %s", e.getMessage());
            // A failed reconnect ends the connecting state, which also stops the timeout timer.
            setConnecting(false);
        }
    };

    /**
     * Single place that flips connecting: true restarts the 30-second timeout, false disposes any
     * running timer and drops the reference.
     */
    public void setConnecting(final boolean value) {
        this.connecting = value;

        if (value) {
            startConnectionTimeout();
        } else if (timeoutSubscription != null && !timeoutSubscription.isDisposed()) {
            timeoutSubscription.dispose();
            timeoutSubscription = null;
        }
    }


    /**
     * Synchronized so two callers cannot both find no connection and start two load chains. Order
     * of checks: an open connection is pinged if logged in or logged in if not, an attempt in
     * progress is left alone, and only with no connection object is a new one loaded and built.
     * Example: open and authenticated, but the ping returns false, so the field is cleared,
     * connecting goes false, and the next connect() builds a fresh connection.
     */
    public synchronized void connect() {
        if (connection != null && connection.isConnected()) {
            Logger.debug("XmppConnectionManager already connected. Moving on...");

            if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
                Logger.debug("XmppConnectionManager already authenticated. Ready to go.");

                try {
                    // pingMyServer blocks the caller until the server answers or the reply timeout
                    // passes; dropping the reference on failure lets the next connect start over.
                    if (!PingManager.getInstanceFor(connection).pingMyServer()) {
                        connection = null;
                        setConnecting(false);
                    }
                } catch (SmackException.NotConnectedException | InterruptedException e) {
                    Logger.error(e, "XmppConnectionManager Smack ping error: %s", e.getMessage());
                    connection = null;
                    setConnecting(false);
                }
            } else if (connection != null && !connection.isAuthenticated()) {
                try {
                    connection.login();
                } catch (SmackException | IOException | XMPPException | InterruptedException | StackOverflowError e) {
                    errorSubject.accept(e);
                }
            }
        } else if (connecting) {
            Logger.debug("XmppConnectionManager is connecting. Hold on...");
        } else if (connection == null) {
            Logger.debug("XmppConnectionManager no existing XMPP connection available.");
            // setConnecting(true) already starts the timer, so the next call restarts the same
            // 30-second countdown.
            setConnecting(true);
            startConnectionTimeout();

            // Both loads are Maybes: if either completes empty, zip completes empty and
            // onInvalidCredentials reports CONNECTION_PARAMETERS_LOAD_FAILED.
            final Maybe<User> userMaybe = userManager.loadUser();
            final Maybe<BrandDomain> domainMaybe = brandDomainManager.getOrLoadBrandDomain();

            if (connectSubscription != null && !connectSubscription.isDisposed()) {
                connectSubscription.dispose();
            }

            // createConnection runs on an io thread; a built connection goes to connectAndLogin,
            // an exception to onConnectError, and an empty result to onInvalidCredentials.
            connectSubscription = Maybe.zip(userMaybe, domainMaybe, this::createConnection)
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::connectAndLogin, this::onConnectError, this::onInvalidCredentials);
        } else if ((connection.isConnected() && !connection.isAuthenticated()) ||
                connection == null) {

            Logger.debug("XmppConnectionManager restart connection, XMPP is " + (connection != null));
            try {
                connection.login();
            } catch (XMPPException | SmackException | IOException | InterruptedException e) {
                setConnecting(false);
                errorSubject.accept(e);
            }
        } else {
            // Reached when a connection object exists but is not connected and no attempt is
            // running: the flag is cleared and the object kept.
            setConnecting(false);
        }
    }

    /**
     * Empty-result handler of the zip in connect, meaning the user or the brand domain could not
     * be loaded.
     */
    private void onInvalidCredentials() {
        setConnecting(false);
        Logger.info("XmppConnectionManager user or brandDomain is invalid");
        final GarvidorConnectionError error = new GarvidorConnectionError(GarvidorConnectionError.CONNECTION_PARAMETERS_LOAD_FAILED, "Stored credentials or connection parameters are invalid");
        errorSubject.accept(error);
    }

    private void clearDisconnectRequest() {
        disconnectRequested = false;
    }

    /**
     * Most recently built setup; connectAndLogin reads its connection, so createConnection assigns
     * it before returning true.
     */
    public ConnectionSetup connectionSetup;

    /**
     * Returns true once the connection is built. The result only triggers connectAndLogin, which
     * reads the connection from connectionSetup. Configuration errors are logged and rethrown, so
     * they reach onConnectError.
     */
    private Boolean createConnection(User user, BrandDomain brandDomain) throws XMPPException, XmppStringprepException {
        Logger.debug("XmppConnectionManager loaded User: " + user);
        Logger.debug("XmppConnectionManager loaded BrandDomain: " + brandDomain);

        Logger.debug("XmppConnectionManager creating new XMPP connection");
        final ConnectionSetup setup = new ConnectionSetup(user, brandDomain, clientInfo);

        try {
            XMPPTCPConnectionConfiguration configuration = setup.configurationFor(setup.getUser()).build();
            setup.connection = ConnectionSetup.connectionFor(configuration);
        } catch (XMPPException e) {
            Logger.error(e, StringUtils.nullToEmpty(e.getMessage()));
            throw e;
        } catch (XmppStringprepException e) {
            Logger.error(e, StringUtils.nullToEmpty(e.getMessage()));
            throw e;
        }

        // Assigned only after the connection was built, so a failed build leaves the previous
        // setup in place.
        connectionSetup = setup;

        return true;
    }

    /**
     * Listeners are registered before connect() so the connected callback, which starts the login,
     * cannot be missed.
     */
    private void connectAndLogin(final Boolean value) {
        Logger.debug("XmppConnectionManager connecting and logging in");
        XMPPTCPConnection xmpp = connectionSetup.connection;

        // If the built connection is already open it is closed first, so connect() opens a fresh
        // stream.
        if (xmpp.isConnected()) {
            Logger.debug("XmppConnectionManager Disconnecting existing connection");
            xmpp.disconnect();
        }
        // 15,000 ms reply timeout for this connection's requests, including login and ping waits;
        // buildDisconnect lowers it to 3,000 ms before closing.
        xmpp.setReplyTimeout(15000);

        try {
            xmpp.addConnectionListener(connectionListener);
            ReconnectionManager.getInstanceFor(xmpp).addReconnectionListener(reconnectionListener);

            // Set before the stanza listeners are added, because each add method reads this field
            // and skips registration when it is null.
            this.connection = xmpp;

            addPresenceListener();
            addPingListener();
            addMessageListener();

            // Blocks this io thread until the stream is up; on success the connected callback
            // takes over and starts the login.
            xmpp.connect();
        } catch (SmackException.ConnectionException | SmackException.NoResponseException | InterruptedException | IOException e) {
            // Network and timeout failures are logged as warnings and other XMPP or Smack errors
            // as errors; both paths drop the connection, publish the error and end the connecting
            // state.
            Logger.warn(e, "XmppConnectionManager connect error: %s", e.getMessage());
            this.connection = null;
            errorSubject.accept(e);
            setConnecting(false);
        } catch (XMPPException | SmackException e) {
            Logger.error(e, "XmppConnectionManager connect error: %s", e.getMessage());
            this.connection = null;
            errorSubject.accept(e);
            setConnecting(false);
        }
    }

    private void onConnectError(final Throwable throwable) {
        setConnecting(false);
        errorSubject.accept(throwable);
    }

    /**
     * Registers on whatever connection the field holds at call time and does nothing when it is
     * null; connectAndLogin calls it for each newly built connection.
     */
    public void addPresenceListener() {
        final StanzaListener handler = this::acceptSubscription;
        final AbstractXMPPConnection xmpp = connection;
        final StanzaTypeFilter filter = new StanzaTypeFilter(Presence.class);

        if (xmpp != null) {
            xmpp.addAsyncStanzaListener(handler, filter);
        }
    }

    /**
     * Approves a subscribe request by replying subscribed when the authorizer knows the sender;
     * other presence types and unknown senders get no reply.
     */
    private void acceptSubscription(final Stanza request) {
        final Presence requestStanza = (Presence) request;

        if (requestStanza.getType() == Presence.Type.subscribe) {
            if (authorizer.isKnownJid(requestStanza.getFrom())) {
                // The reply is built from the request, reuses its stanza id and is addressed back
                // to the requester.
                final Presence responseStanza = StanzaBuilder.buildPresenceFrom(requestStanza, request.getStanzaId())
                        .to(requestStanza.getFrom())
                        .ofType(Presence.Type.subscribed)
                        .build();

                sendStanza(responseStanza);
            }
        }
    }

    /**
     * Called from buildDisconnect's action; the field is cleared after disconnect returns so
     * readers stop using the closed connection.
     */
    private void disconnectXmpp(final XMPPConnection xmpp) {
        Logger.debug("XmppConnectionManager disconnecting XMPP...");
        ((XMPPTCPConnection) xmpp).disconnect();
        connection = null;
    }

    public void addMessageListener() {
        // Both filters accept only messages of type normal, so other message types never reach
        // handleIncomingMessage.
        final AndFilter filters = new AndFilter(MessageTypeFilter.NORMAL, new NormalMessageFilter());
        final StanzaListener handler = this::handleIncomingMessage;
        final AbstractXMPPConnection xmpp = connection;

        if (xmpp != null) {
            xmpp.addAsyncStanzaListener(handler, filters);
        }
    }

    /**
     * Forwards messages from known JIDs to messageSubject; others are logged and dropped.
     */
    private void handleIncomingMessage(final Stanza stanza) {
        if (authorizer.isKnownJid(stanza.getFrom())) {
            Logger.debug("XmppConnectionManager received valid stanza: %s", stanza.toString());
            messageSubject.accept((Message) stanza);
        } else {
            Logger.info("XmppConnectionManager got new smackMessage from unauthorized sender: %s", stanza.getFrom());
        }
    }

    public void addPingListener() {
        StanzaListener handler = this::replyToPing;
        final AbstractXMPPConnection xmpp = connection;
        final StanzaTypeFilter filter = new StanzaTypeFilter(Ping.class);

        if (xmpp != null) {
            xmpp.addAsyncStanzaListener(handler, filter);
        }
    }

    /**
     * Answers pings with an empty result IQ sent through the current connection field, not through
     * the connection that received the ping.
     */
    private void replyToPing(final Stanza request) {
        final IQ requestStanza = (IQ) request;

        // Only request IQs of type get or set are answered; result and error IQs need no reply.
        if (requestStanza.getType().equals(IQ.Type.get) || requestStanza.getType().equals(IQ.Type.set)) {
            final IQ responseStanza = IQ.createResultIQ(requestStanza);
            final XMPPConnection xmpp = connection;

            if (xmpp != null && xmpp.isConnected()) {
                try {
                    xmpp.sendStanza(responseStanza);
                } catch (SmackException.NotConnectedException | InterruptedException e) {
                    Logger.debug("XmppConnectionManager not connected, skipping pong, error: %s", e.getMessage());
                }
            }
        }
    }

    /**
     * Returns false when there is no connection or the send fails; the stanza is then dropped by
     * this method, not queued.
     */
    public boolean sendStanza(final Stanza stanza) {
        boolean stanzaSent = false;

        try {
            if (connection != null) {
                connection.sendStanza(stanza);
                stanzaSent = true;
            }
        } catch (SmackException.NotConnectedException | InterruptedException e) {
            Logger.warn(e, "XmppConnectionManager sendStanza error: %s", e.getMessage());
        }

        return stanzaSent;
    }

    /**
     * Merges two completables, one waiting for the next closedSubject event and one closing the
     * connection, so the result completes once the close ran and connectionClosed fired.
     * Disconnect errors are logged and swallowed. The connection is captured when this is built,
     * not when it is subscribed. With no connection it completes at once without touching any
     * flag.
     */
    public Completable buildDisconnect() {
        final XMPPConnection xmpp = connection;

        if (xmpp != null) {
            // Shortens the reply timeout to 3 s so the close does not wait the 15 s set in
            // connectAndLogin.
            xmpp.setReplyTimeout(3000);

            return Completable.mergeArray(
                    closedSubject.firstOrError().ignoreElement(),
                    Completable.fromAction(() -> disconnectXmpp(xmpp))
                            .doOnError(throwable -> Logger.error(throwable, "XmppConnectionManager disconnect error"))
                            .onErrorComplete()
            ).doOnSubscribe(this::markDisconnectRequested)
                    .doFinally(this::clearDisconnectRequest)
                    .subscribeOn(Schedulers.io());
        } else {
            return Completable.complete();
        }
    }

    private void markDisconnectRequested(Disposable disposable) {
        // Ending connecting first cancels the timeout timer; the flag then makes connectionClosed
        // skip the server-side disconnection error.
        setConnecting(false);
        disconnectRequested = true;
    }

    /**
     * Emits true for each connected callback, including reconnects; it never emits false.
     */
    public Observable<Boolean> observeConnected() {
        return connectedSubject
                .map(xmpp -> true);
    }

    /**
     * Returns false if there is no connection, stream management is not enabled, the socket is
     * down or the thread is interrupted.
     */
    public boolean sendSmAcknowledgment() {
        final XMPPTCPConnection xmpp = connection;

        if (xmpp == null) {
            Logger.debug("XmppConnectionManager sendSmAcknowledgment can't send, connection is null");
            return false;
        } else {
            try {
                xmpp.sendSmAcknowledgement();
                return true;
            } catch (StreamManagementException.StreamManagementNotEnabledException | SmackException.NotConnectedException | InterruptedException e) {
                Logger.warn(e, "XmppConnectionManager sendSmAcknowledgment error: %s", e.getMessage());
                return false;
            }
        }
    }

    /**
     * Filter predicate for the timeout timer; the tick value is ignored and only the current
     * connecting flag counts.
     */
    private boolean isConnecting(final Long aLong) {
        return connecting;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isConnected() {
        final XMPPTCPConnection xmpp = connection;
        return xmpp != null && xmpp.isConnected();
    }

    /**
     * Maps the timer tick to a disconnect of whatever connection exists when the tick fires.
     */
    private CompletableSource disconnectOnTick(final Long aLong) {
        return buildDisconnect();
    }

    // Still connecting after 30 seconds: disconnect and report a timeout
    public void startConnectionTimeout() {
        // Any earlier timer is cancelled so only one countdown runs at a time.
        if (timeoutSubscription != null && !timeoutSubscription.isDisposed()) {
            timeoutSubscription.dispose();
            timeoutSubscription = null;
        }

        // After 30 s on the computation scheduler the tick passes only while connecting is still
        // true and is then mapped to buildDisconnect; the completion handler publishes
        // CONNECTION_TIMEOUT and errors are only logged.
        timeoutSubscription = Observable.timer(30, TimeUnit.SECONDS, Schedulers.computation())
                .filter(this::isConnecting)
                .concatMapCompletable(this::disconnectOnTick)
                .subscribeOn(Schedulers.io())
                .subscribe(this::onConnectionTimeout, throwable -> Logger.error(throwable, "XmppConnectionManager startConnectionTimeout error: %s", throwable.getMessage()));
    }

    private void onConnectionTimeout() {
        errorSubject.accept(new GarvidorConnectionError(GarvidorConnectionError.CONNECTION_TIMEOUT, "XMPP connection timeout"));
    }

    @Override
    public void dispose() {
        if (this.connectSubscription != null && !this.connectSubscription.isDisposed()) {
            this.connectSubscription.dispose();
        }

        if (timeoutSubscription != null && !timeoutSubscription.isDisposed()) {
            timeoutSubscription.dispose();
            timeoutSubscription = null;
        }
    }
}
