package app.sent;

import com.garvidor.common.interfaces.IDisposable;
import com.garvidor.library.MessagingController;
import com.garvidor.library.MessagingEvent;
import com.garvidor.library.exceptions.GarvidorAuthenticationError;
import com.garvidor.library.exceptions.GarvidorConnectionError;

import app.session.UserManager;
import util.Logger;

import network.NetworkStatusMonitor;

import java.util.concurrent.TimeUnit;

import ob.y_2;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.sasl.SASLErrorException;

import androidx.core.util.Pair;

/**
 * Takes care of notifying all connection errors encountered from low level XMPP problems to high-level application state inconsistencies.
 */
public final class XmppConnectionErrorManager implements IDisposable {

    public final XmppConnectionManager connectionManager;
    public final UserManager backendStatus;
    public final NetworkStatusMonitor networkStatus;
    public final MessagingController eventBus;

    /**
     * Non-null only between subscribe and dispose. dispose sets it back to null, so subscribe
     * builds the subscriptions again after a dispose.
     */
    public sb.b_2 s;

    public XmppConnectionErrorManager(final XmppConnectionManager connectionManager,
                                      final UserManager backendStatus,
                                      final NetworkStatusMonitor networkStatus,
                                      final MessagingController eventBus) {
        this.connectionManager = connectionManager;
        this.backendStatus = backendStatus;
        this.networkStatus = networkStatus;
        this.eventBus = eventBus;
    }

    @Override
    public final void dispose() {
        // There is no null check, so call this only after subscribe.
        s.dispose();
        s = null;
    }

    public final void subscribe() {
        if (s == null) {
            s = new sb.b_2();
        } else {
            return;
        }

        // emitError clears all stored user data before emitSaslError publishes the
        // AuthenticationErrorEvent.
        final sb.c_2 errorUnauthorizedSubscription = connectionManager
                .errorSubject
                .S(GarvidorAuthenticationError::isXmppAuthenticationException)
                .c0(this::emitError)
                .t0()
                .E0(nc.a_2.c())
                .B0(this::emitSaslError, error -> Logger.logError(error, "SASLErrorExceptionSubscription error: %s", error.getMessage()));
        s.b(errorUnauthorizedSubscription);

        // Unlike the SASL path, a multiple login publishes its event without clearing stored data.
        final sb.c_2 multipleLoginSubscription = connectionManager
                .errorSubject
                .S(GarvidorAuthenticationError::isXmppMultipleLoginException)
                .t0()
                .E0(nc.a_2.a())
                .B0(this::emitMultipleLogin, error -> Logger.logError(error, "multipleLoginExceptionSubscription error: %s", error.getMessage()));
        s.b(multipleLoginSubscription);

        // A GarvidorConnectionError with reason code 3 passes both this filter and the logout
        // filter, so both subscriptions publish a ConnectionErrorEvent for it.
        final sb.c_2 networkErrorSubscription = connectionManager
                .errorSubject
                .S(error -> !(error instanceof SASLErrorException)
                        && !(error instanceof XMPPException.StreamErrorException)
                        && !(error instanceof SmackException.AlreadyConnectedException)
                        && !(error instanceof SmackException.AlreadyLoggedInException)
                )
                .y(1L, TimeUnit.SECONDS, nc.a_2.c())
                .c0(this::retryConnectionError)
                .t0()
                .E0(nc.a_2.c())
                .B0(this::handleConnectionError, error -> Logger.logError(error, "connectionExceptionSubscription error: %s", error.getMessage()));
        s.b(networkErrorSubscription);

        // An already-connected or already-logged-in error is only logged, and no event is
        // published.
        final sb.c_2 alreadyConnectedErrorSubscription = connectionManager
                .errorSubject
                .S(error -> error instanceof SmackException.AlreadyConnectedException
                        || error instanceof SmackException.AlreadyLoggedInException
                )
                .t0()
                .E0(nc.a_2.a())
                .B0(
                        error -> Logger.logWarning(error, "Already connected: %s", error.getMessage()),
                        error -> Logger.logError(error, "alreadyConnectedExceptionSubscription error: %s", error.getMessage())
                );
        s.b(alreadyConnectedErrorSubscription);

        final sb.c_2 logoutSubscription = connectionManager
                .errorSubject
                .S(error ->
                        error instanceof GarvidorConnectionError
                                && ((GarvidorConnectionError) error).getReasonCode() == 3
                )
                .t0()
                .E0(nc.a_2.a())
                .B0(this::emitServerDisconnect, error -> Logger.logError(error, "serverSideDisconnectionSubscription error: %s", error.getMessage()));
        s.b(logoutSubscription);

    }

    private void handleConnectionError(final Pair<Throwable, Boolean> networkError) {
        final Throwable error = networkError.first;
        // A GarvidorConnectionError keeps its own reason code. Only other errors are wrapped.
        if (error instanceof GarvidorConnectionError) {
            eventBus.publish(new MessagingEvent.ConnectionErrorEvent((GarvidorConnectionError) error));
        } else {
            // A null network status counts as false. Any other error becomes reason code 3 when
            // the status is true, and reason code 4 when it is false or null.
            if (Boolean.TRUE.equals(networkError.second)) {
                eventBus.publish(new MessagingEvent.ConnectionErrorEvent(new GarvidorConnectionError(3, error)));
                Logger.logWarning(error, "connectionExceptionSubscription backend not available. Error: %s", error.getMessage());
            } else {
                eventBus.publish(new MessagingEvent.ConnectionErrorEvent(new GarvidorConnectionError(4, error)));
                Logger.logWarning(error, "connectionExceptionSubscription no Internet connection available. Error: %s", error.getMessage());
            }
        }
    }

    private void emitServerDisconnect(Throwable throwable) {
        eventBus.publish(new MessagingEvent.ConnectionErrorEvent(new GarvidorConnectionError(3, throwable)));
    }

    private void emitSaslError(Throwable saslErrorException) {
        Logger.logWarning(saslErrorException, "SASLErrorExceptionSubscription wrong credentials");
        eventBus.publish(new MessagingEvent.AuthenticationErrorEvent(GarvidorAuthenticationError.fromXmppError(saslErrorException)));
    }

    private void emitMultipleLogin(Throwable multipleLoginException) {
        Logger.logWarning(multipleLoginException, "Multiple login");
        eventBus.publish(new MessagingEvent.AuthenticationErrorEvent(GarvidorAuthenticationError.fromXmppError(multipleLoginException)));
    }

    /**
     * Pairs the error with the network status so that handleConnectionError can choose the reason
     * code.
     */
    private y_2<Pair<Throwable, Boolean>> retryConnectionError(final Throwable throwable) {
        return networkStatus
                .observe()
                .z(networkStatusEvent1 -> new Pair<>(throwable, networkStatusEvent1));
    }

    private y_2<Throwable> emitError(final Throwable error) {
        return backendStatus
                .clearAllStoredData()
                .z(result -> error);
    }

}
