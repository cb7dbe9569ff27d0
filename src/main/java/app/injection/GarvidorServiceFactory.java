package app.injection;

import android.content.Context;

import com.garvidor.library.ConnectionStateInput;
import com.garvidor.library.MessagingController;

import app.session.BrandDomainManager;
import app.session.UserManager;

import app.sent.XmppConnectionErrorManager;
import app.sent.XmppConnectionManager;
import app.sent.XmppOpenMessageManager;
import app.sent.XmppReceivedMessageManager;
import app.sent.XmppSentMessageManager;

import app.network.NetworkStatusMonitor;

import app.request.RequestSender;

import app.auth.AuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the connection state object from twelve providers. Every get() resolves all of them, so
 * the first call forces creation of the message controller, user manager and domain manager. It
 * also creates the network monitor, the auth service, the request sender and all XMPP connection
 * and message managers. Each call returns a new instance; the component's DoubleCheck keeps it to
 * one.
 */
public final class GarvidorServiceFactory implements Factory<ConnectionStateInput> {
  public final Provider<Context> contextProvider;

  public final Provider<MessagingController> garvidorClientProvider;

  public final Provider<UserManager> settingsStoreProvider;

  public final Provider<BrandDomainManager> userStoreProvider;

  public final Provider<NetworkStatusMonitor> retryPolicyProvider;

  public final Provider<AuthService> sessionManagerProvider;

  public final Provider<XmppConnectionErrorManager> outboxProvider;

  public final Provider<XmppOpenMessageManager> keyValueStoreProvider;

  public final Provider<XmppReceivedMessageManager> messageRepositoryProvider;

  public final Provider<RequestSender> requestSenderProvider;

  public final Provider<XmppConnectionManager> protocolHandlerProvider;

  public final Provider<XmppSentMessageManager> eventSourceProvider;

  public GarvidorServiceFactory(
      Provider<Context> contextProvider,
      Provider<MessagingController> garvidorClientProvider,
      Provider<UserManager> settingsStoreProvider,
      Provider<BrandDomainManager> userStoreProvider,
      Provider<NetworkStatusMonitor> retryPolicyProvider,
      Provider<AuthService> sessionManagerProvider,
      Provider<XmppConnectionErrorManager> outboxProvider,
      Provider<XmppOpenMessageManager> keyValueStoreProvider,
      Provider<XmppReceivedMessageManager> messageRepositoryProvider,
      Provider<RequestSender> requestSenderProvider,
      Provider<XmppConnectionManager> protocolHandlerProvider,
      Provider<XmppSentMessageManager> eventSourceProvider) {
    this.contextProvider = contextProvider;
    this.garvidorClientProvider = garvidorClientProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.userStoreProvider = userStoreProvider;
    this.retryPolicyProvider = retryPolicyProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.outboxProvider = outboxProvider;
    this.keyValueStoreProvider = keyValueStoreProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.requestSenderProvider = requestSenderProvider;
    this.protocolHandlerProvider = protocolHandlerProvider;
    this.eventSourceProvider = eventSourceProvider;
  }

  @Override
  public ConnectionStateInput get() {
    // Argument order must follow the ConnectionStateInput constructor. The field names do not
    // describe the types they hold, so match by type.
    return Preconditions.checkNotNullFromProvides(
        new ConnectionStateInput(
            contextProvider.get(),
            garvidorClientProvider.get(),
            settingsStoreProvider.get(),
            userStoreProvider.get(),
            retryPolicyProvider.get(),
            sessionManagerProvider.get(),
            outboxProvider.get(),
            keyValueStoreProvider.get(),
            messageRepositoryProvider.get(),
            requestSenderProvider.get(),
            protocolHandlerProvider.get(),
            eventSourceProvider.get()));
  }
}
