/*
 * Supplies XmppSentMessageManager instances for dependency injection. The constructor only stores
 * seven providers. get() asks each provider for its instance and passes the results to the
 * manager's constructor in one fixed order, so a new manager is built on every call.
 */
package app.sent;

import com.garvidor.library.MessagingController;

import app.auth.AuthService;
import app.garvidor.core.MessageStore;
import app.garvidor.core.UnconfirmedMessageStore;
import app.session.UserManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixsavo.RemoteDataSource;

/**
 * Builds an XmppSentMessageManager from seven providers; none of them is resolved until get() runs.
 */
public final class XmppSentMessageManagerFactory implements Factory<XmppSentMessageManager> {

    public final Provider<XmppConnectionManager> connectionManager;

    public final Provider<MessageStore> messageRepository;

    public final Provider<MessagingController> messagingController;

    public final Provider<UnconfirmedMessageStore> unconfirmedStore;

    public final Provider<UserManager> userManager;

    public final Provider<RemoteDataSource> remoteDataSource;

    public final Provider<AuthService> authService;

    /**
     * The providers are stored exactly as given. A null provider is not noticed here and only
     * fails when get() calls it.
     */
    public XmppSentMessageManagerFactory(Provider<XmppConnectionManager> connectionManager,
            Provider<MessageStore> messageRepository,
            Provider<MessagingController> messagingController,
            Provider<UnconfirmedMessageStore> unconfirmedStore,
            Provider<UserManager> userManager,
            Provider<RemoteDataSource> remoteDataSource,
            Provider<AuthService> authService) {
        this.connectionManager = connectionManager;
        this.messageRepository = messageRepository;
        this.messagingController = messagingController;
        this.unconfirmedStore = unconfirmedStore;
        this.userManager = userManager;
        this.remoteDataSource = remoteDataSource;
        this.authService = authService;
    }

    @Override
    public XmppSentMessageManager get() {
        // Every call asks each provider again and builds a separate manager, so a caller that
        // needs one shared manager has to keep the result. The argument order follows the
        // manager's constructor.
        return new XmppSentMessageManager(connectionManager.get(), messageRepository.get(), messagingController.get(),
                unconfirmedStore.get(), userManager.get(), remoteDataSource.get(), authService.get());
    }
}
