package app.sent;

import injection.TimeProviderModule;

import com.garvidor.library.MessagingController;

import app.garvidor.core.MessageStore;
import app.time.TimeProvider;

public final class XmppOpenMessageManagerFactory implements nb.c_2 {
    public final qc.a_2<XmppConnectionManager> connectionManagerProvider;
    public final qc.a_2<MessageStore> messageRepositoryProvider;
    public final qc.a_2<TimeProvider> connectionProviderProvider;
    public final qc.a_2<MessagingController> eventBusProvider;

    public XmppOpenMessageManagerFactory(final qc.a_2 connectionManagerProvider,
                                         final qc.a_2 messageRepositoryProvider,
                                         final TimeProviderModule ConnectionProviderProvider,
                                         final qc.a_2 eventBusProvider) {
        this.connectionManagerProvider = connectionManagerProvider;
        this.messageRepositoryProvider = messageRepositoryProvider;
        this.connectionProviderProvider = ConnectionProviderProvider;
        this.eventBusProvider = eventBusProvider;
    }

    /**
     * Each get() reads the four providers and returns a new XmppOpenMessageManager. No instance is
     * kept here, so callers that need one shared manager must hold on to the first result.
     */
    @Override
    public final Object get() {
        final XmppConnectionManager connectionManager = connectionManagerProvider.get();
        final MessageStore messageRepository = messageRepositoryProvider.get();
        final TimeProvider connectionProvider = connectionProviderProvider.get();
        final MessagingController eventBus = eventBusProvider.get();
        return new XmppOpenMessageManager(connectionManager, messageRepository, connectionProvider, eventBus);
    }
}
