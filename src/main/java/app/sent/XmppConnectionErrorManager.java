/*
 * Routes the errors emitted on connectionManager.errorSubject to the application event bus,
 * choosing the event by the error's type. subscribe builds five filtered pipelines on that one
 * subject. Authentication errors first clear stored user data and then publish an
 * AuthenticationErrorEvent, and multiple-login errors publish that event type directly. The
 * backend-unavailable connection error becomes a ConnectionErrorEvent, while already-connected and
 * already-logged-in errors are only logged. Errors other than SASL, stream, already-connected,
 * already-logged-in and backend-unavailable ones become ConnectionErrorEvents after a one-second
 * delay and a connectivity check.
 */
package app.sent;

import com.garvidor.common.interfaces.IDisposable;
import com.garvidor.library.MessagingController;
import com.garvidor.library.MessagingEvent;
import com.garvidor.library.exceptions.GarvidorAuthenticationError;
import com.garvidor.library.exceptions.GarvidorConnectionError;

import app.session.UserManager;
import app.util.Logger;

import app.network.NetworkStatusMonitor;

import java.util.concurrent.TimeUnit;

import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.sasl.SASLErrorException;

import androidx.core.util.Pair;

/**
 * Takes care of notifying all connection errors encountered from low level XMPP problems to high-level application state inconsistencies.
 */
public final class XmppConnectionErrorManager implements IDisposable {

    public final XmppConnectionManager connectionManager;
    public final UserManager userManager;
    public final NetworkStatusMonitor networkStatus;
    public final MessagingController eventBus;

    /**
     * Null until subscribe runs and again after dispose; subscribe uses null alone as its signal
     * to build the pipelines.
     */
    public CompositeDisposable subscriptions;

    /**
     * Only stores the collaborators; nothing listens to errorSubject until subscribe is called.
     */
    public XmppConnectionErrorManager(final XmppConnectionManager connectionManager,
                                      final UserManager userManager,
                                      final NetworkStatusMonitor networkStatus,
                                      final MessagingController eventBus) {
        this.connectionManager = connectionManager;
        this.userManager = userManager;
        this.networkStatus = networkStatus;
        this.eventBus = eventBus;
    }

    @Override
    public final void dispose() {
        // Requires a prior subscribe, since subscriptions is null before it.
        subscriptions.dispose();
        // Resetting to null lets a later subscribe build fresh pipelines; a disposed but non-null
        // container would make subscribe return early and handle nothing.
        subscriptions = null;
    }

    /**
     * A second call while subscribed returns at once, so repeated calls never add duplicate
     * pipelines.
     */
    public final void subscribe() {
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        } else {
            return;
        }

        // clearStoredData clears all stored user data before emitSaslError publishes the
        // AuthenticationErrorEvent.
        final Disposable errorUnauthorizedSubscription = connectionManager
                .errorSubject
                .filter(GarvidorAuthenticationError::isXmppAuthenticationException)
                .flatMapSingle(this::clearStoredData)
                .retry()
                .subscribeOn(Schedulers.io())
                .subscribe(this::emitSaslError, error -> Logger.error(error, "SASLErrorExceptionSubscription error: %s", error.getMessage()));
        subscriptions.add(errorUnauthorizedSubscription);

        // Multiple-login errors skip the data clearing done for authentication errors. As in every
        // pipeline here, retry resubscribes after a failure so later errors are still handled.
        final Disposable multipleLoginSubscription = connectionManager
                .errorSubject
                .filter(GarvidorAuthenticationError::isXmppMultipleLoginException)
                .retry()
                .subscribeOn(Schedulers.computation())
                .subscribe(this::emitMultipleLogin, error -> Logger.error(error, "multipleLoginExceptionSubscription error: %s", error.getMessage()));
        subscriptions.add(multipleLoginSubscription);

        // A GarvidorConnectionError with reason code 3 is left to the logout subscription, so
        // only one ConnectionErrorEvent is published for it.
        final Disposable networkErrorSubscription = connectionManager
                .errorSubject
                .filter(error -> !(error instanceof SASLErrorException)
                        && !(error instanceof GarvidorConnectionError && ((GarvidorConnectionError) error).getReasonCode() == GarvidorConnectionError.BACKEND_NOT_AVAILABLE)
                        && !(error instanceof XMPPException.StreamErrorException)
                        && !(error instanceof SmackException.AlreadyConnectedException)
                        && !(error instanceof SmackException.AlreadyLoggedInException)
                )
                .delay(1L, TimeUnit.SECONDS, Schedulers.io())
                .flatMapSingle(this::pairWithNetworkStatus)
                .retry()
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleConnectionError, error -> Logger.error(error, "connectionExceptionSubscription error: %s", error.getMessage()));
        subscriptions.add(networkErrorSubscription);

        // The network pipeline excludes these two types, and this pipeline only logs them at warn
        // level.
        final Disposable alreadyConnectedErrorSubscription = connectionManager
                .errorSubject
                .filter(error -> error instanceof SmackException.AlreadyConnectedException
                        || error instanceof SmackException.AlreadyLoggedInException
                )
                .retry()
                .subscribeOn(Schedulers.computation())
                .subscribe(
                        error -> Logger.warn(error, "Already connected: %s", error.getMessage()),
                        error -> Logger.error(error, "alreadyConnectedExceptionSubscription error: %s", error.getMessage())
                );
        subscriptions.add(alreadyConnectedErrorSubscription);

        // Takes the backend-unavailable connection error that the network pipeline filters out,
        // with no delay and no connectivity check.
        final Disposable logoutSubscription = connectionManager
                .errorSubject
                .filter(error ->
                        error instanceof GarvidorConnectionError
                                && ((GarvidorConnectionError) error).getReasonCode() == GarvidorConnectionError.BACKEND_NOT_AVAILABLE
                )
                .retry()
                .subscribeOn(Schedulers.computation())
                .subscribe(this::emitServerDisconnect, error -> Logger.error(error, "serverSideDisconnectionSubscription error: %s", error.getMessage()));
        subscriptions.add(logoutSubscription);

    }

    /**
     * The Boolean in second decides the wrapping reason. Boolean.TRUE.equals treats both false and
     * null as no connectivity.
     */
    private void handleConnectionError(final Pair<Throwable, Boolean> networkError) {
        final Throwable error = networkError.first;
        // A GarvidorConnectionError keeps its own reason code. Only other errors are wrapped.
        if (error instanceof GarvidorConnectionError) {
            // Backend-unavailable errors are filtered out before this point, so the error passed
            // on carries some other reason code.
            eventBus.dispatch(new MessagingEvent.ConnectionErrorEvent((GarvidorConnectionError) error));
        } else {
            if (Boolean.TRUE.equals(networkError.second)) {
                eventBus.dispatch(new MessagingEvent.ConnectionErrorEvent(new GarvidorConnectionError(GarvidorConnectionError.BACKEND_NOT_AVAILABLE, error)));
                Logger.warn(error, "connectionExceptionSubscription backend not available. Error: %s", error.getMessage());
            } else {
                eventBus.dispatch(new MessagingEvent.ConnectionErrorEvent(new GarvidorConnectionError(GarvidorConnectionError.INTERNET_NOT_AVAILABLE, error)));
                Logger.warn(error, "connectionExceptionSubscription no Internet connection available. Error: %s", error.getMessage());
            }
        }
    }

    private void emitServerDisconnect(Throwable throwable) {
        // The incoming error already has the backend-unavailable reason; it is wrapped in a new
        // GarvidorConnectionError with that same code.
        eventBus.dispatch(new MessagingEvent.ConnectionErrorEvent(new GarvidorConnectionError(GarvidorConnectionError.BACKEND_NOT_AVAILABLE, throwable)));
    }

    private void emitSaslError(Throwable saslErrorException) {
        Logger.warn(saslErrorException, "SASLErrorExceptionSubscription wrong credentials");
        eventBus.dispatch(new MessagingEvent.AuthenticationErrorEvent(GarvidorAuthenticationError.fromXmppError(saslErrorException)));
    }

    private void emitMultipleLogin(Throwable multipleLoginException) {
        Logger.warn(multipleLoginException, "Multiple login");
        eventBus.dispatch(new MessagingEvent.AuthenticationErrorEvent(GarvidorAuthenticationError.fromXmppError(multipleLoginException)));
    }

    /**
     * Pairs the error with checkConnectivity's result. If the check fails, the failure propagates
     * and the network pipeline's retry resubscribes.
     */
    private SingleSource<Pair<Throwable, Boolean>> pairWithNetworkStatus(final Throwable throwable) {
        return networkStatus
                .checkConnectivity()
                .map(connected -> new Pair<>(throwable, connected));
    }

    /**
     * Maps the clear result back to the original error so emitSaslError gets the exception. If
     * clearing fails, emitSaslError does not run for that error and the pipeline resubscribes.
     */
    private SingleSource<Throwable> clearStoredData(final Throwable error) {
        return userManager
                .clearAllStoredData()
                .map(result -> error);
    }

}
