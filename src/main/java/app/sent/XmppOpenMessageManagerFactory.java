/*
 * Builds a new XmppOpenMessageManager on every get, pulling one value from each of its four
 * providers. The constructor takes raw Provider types and a TimeProviderFactory for the time
 * provider, and stores them in the typed fields. A provider of the wrong element type only
 * surfaces when get passes its value to the manager's constructor.
 */
package app.sent;

import app.injection.TimeProviderFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.garvidor.library.MessagingController;

import app.garvidor.core.MessageStore;
import app.time.TimeProvider;

public final class XmppOpenMessageManagerFactory implements Factory {
    public final Provider<XmppConnectionManager> connectionManagerProvider;
    public final Provider<MessageStore> messageRepositoryProvider;
    public final Provider<TimeProvider> timeProviderProvider;
    public final Provider<MessagingController> eventBusProvider;

    public XmppOpenMessageManagerFactory(final Provider connectionManagerProvider,
                                         final Provider messageRepositoryProvider,
                                         final TimeProviderFactory timeProviderProvider,
                                         final Provider eventBusProvider) {
        this.connectionManagerProvider = connectionManagerProvider;
        this.messageRepositoryProvider = messageRepositoryProvider;
        this.timeProviderProvider = timeProviderProvider;
        this.eventBusProvider = eventBusProvider;
    }

    /**
     * Nothing is started here; start must be called on the returned manager.
     */
    @Override
    public final Object get() {
        return new XmppOpenMessageManager(connectionManagerProvider.get(), messageRepositoryProvider.get(), timeProviderProvider.get(), eventBusProvider.get());
    }
}
