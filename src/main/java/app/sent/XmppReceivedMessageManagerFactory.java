/*
 * Builds XmppReceivedMessageManager instances for dependency injection: the five providers are
 * kept as given, and each get() call takes one value from every provider, in constructor argument
 * order, to build a new manager.
 */
package app.sent;

import com.garvidor.library.storage.models.GarvidorDbMessage;
import com.garvidor.library.MessagingController;

import app.garvidor.core.MessageStore;

import app.time.TimeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class XmppReceivedMessageManagerFactory implements Factory {

    public final Provider<GarvidorDbMessage.Factory> messageFactory;

    public final Provider<XmppConnectionManager> connectionManager;

    public final Provider<MessageStore> messageRepository;

    public final Provider<MessagingController> messagingController;

    public final Provider<TimeProvider> timeProvider;

    public XmppReceivedMessageManagerFactory(Provider<GarvidorDbMessage.Factory> messageFactory,
            Provider<XmppConnectionManager> connectionManager,
            Provider<MessageStore> messageRepository,
            Provider<MessagingController> messagingController,
            Provider<TimeProvider> timeProvider) {
        this.messageFactory = messageFactory;
        this.connectionManager = connectionManager;
        this.messageRepository = messageRepository;
        this.messagingController = messagingController;
        this.timeProvider = timeProvider;
    }

    @Override
    public Object get() {
        // Nothing is cached here, so every call creates a separate manager; whether the
        // dependencies it receives are shared depends on how each provider is scoped.
        return new XmppReceivedMessageManager(messageFactory.get(), connectionManager.get(), messageRepository.get(), messagingController.get(), timeProvider.get());
    }
}
