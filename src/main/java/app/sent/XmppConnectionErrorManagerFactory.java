package app.sent;

import app.session.UserManager;

import com.garvidor.library.MessagingController;

import network.NetworkStatusMonitor;

public final class XmppConnectionErrorManagerFactory implements nb.c_2 {
    public final qc.a_2<XmppConnectionManager> connectionManagerProvider;

    public final qc.a_2<UserManager> backendStatusProvider;
    public final qc.a_2<NetworkStatusMonitor> networkStatusProvider;
    public final qc.a_2<MessagingController> eventBusProvider;

    public XmppConnectionErrorManagerFactory(final qc.a_2<XmppConnectionManager> connectionManagerProvider,
                                             final qc.a_2<UserManager> backendStatusProvider,
                                             final qc.a_2<NetworkStatusMonitor> networkStatusProvider,
                                             final qc.a_2<MessagingController> eventBusProvider) {
        this.connectionManagerProvider = connectionManagerProvider;
        this.backendStatusProvider = backendStatusProvider;
        this.networkStatusProvider = networkStatusProvider;
        this.eventBusProvider = eventBusProvider;
    }

    /**
     * Each get() reads the four providers and returns a new XmppConnectionErrorManager. No
     * instance is kept here, so callers that need one shared manager must hold on to the first
     * result.
     */
    @Override
    public final Object get() {
        final XmppConnectionManager connectionManager = connectionManagerProvider.get();
        final UserManager backendStatus = backendStatusProvider.get();
        final NetworkStatusMonitor networkStatus = networkStatusProvider.get();
        final MessagingController eventBus = eventBusProvider.get();
        return new XmppConnectionErrorManager(connectionManager, backendStatus, networkStatus, eventBus);
    }
}
