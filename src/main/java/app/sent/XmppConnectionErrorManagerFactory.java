/*
 * Dagger-style factory that builds a new XmppConnectionErrorManager on every get call. Each of the
 * four providers is asked for its value at that moment, in constructor order. get returns the
 * untyped Object declared by the raw Factory interface, so callers must cast it.
 */
package app.sent;

import app.session.UserManager;

import com.garvidor.library.MessagingController;

import app.network.NetworkStatusMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class XmppConnectionErrorManagerFactory implements Factory {
    public final Provider<XmppConnectionManager> connectionManagerProvider;

    public final Provider<UserManager> userManagerProvider;
    public final Provider<NetworkStatusMonitor> networkStatusProvider;
    public final Provider<MessagingController> eventBusProvider;

    public XmppConnectionErrorManagerFactory(final Provider<XmppConnectionManager> connectionManagerProvider,
                                             final Provider<UserManager> userManagerProvider,
                                             final Provider<NetworkStatusMonitor> networkStatusProvider,
                                             final Provider<MessagingController> eventBusProvider) {
        this.connectionManagerProvider = connectionManagerProvider;
        this.userManagerProvider = userManagerProvider;
        this.networkStatusProvider = networkStatusProvider;
        this.eventBusProvider = eventBusProvider;
    }

    /**
     * Returns a fresh, unsubscribed manager; subscribe must be called on it before any error is
     * routed.
     */
    @Override
    public final Object get() {
        return new XmppConnectionErrorManager(connectionManagerProvider.get(), userManagerProvider.get(), networkStatusProvider.get(), eventBusProvider.get());
    }
}
