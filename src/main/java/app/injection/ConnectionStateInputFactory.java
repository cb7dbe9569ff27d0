/*
 * Field order, constructor parameter order and the argument order in get() all line up. A new
 * dependency has to take the same position in all three, or the constructor arguments shift.
 * Construction only stores providers; all real work happens in get().
 */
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
public final class ConnectionStateInputFactory implements Factory<ConnectionStateInput> {
  public final Provider<Context> contextProvider;

  public final Provider<MessagingController> messagingControllerProvider;

  public final Provider<UserManager> userManagerProvider;

  public final Provider<BrandDomainManager> brandDomainManagerProvider;

  public final Provider<NetworkStatusMonitor> networkStatusMonitorProvider;

  /**
   * AuthService is built from its own providers, among them a UserManager, a BrandDomainManager
   * and a MessagingController. Whether those are the same objects as the ones passed here depends
   * on how the component scopes them.
   */
  public final Provider<AuthService> authServiceProvider;

  public final Provider<XmppConnectionErrorManager> xmppConnectionErrorManagerProvider;

  public final Provider<XmppOpenMessageManager> xmppOpenMessageManagerProvider;

  public final Provider<XmppReceivedMessageManager> xmppReceivedMessageManagerProvider;

  /**
   * AuthService also takes a RequestSender, so scoping decides whether this is the one it holds or
   * a second instance.
   */
  public final Provider<RequestSender> requestSenderProvider;

  public final Provider<XmppConnectionManager> xmppConnectionManagerProvider;

  /**
   * SentMessageSenderFactory hands out this same manager type as a SentMessageSender, so a shared
   * scope on this provider would make both bindings one object.
   */
  public final Provider<XmppSentMessageManager> xmppSentMessageManagerProvider;

  /**
   * Stores the providers without calling them, so constructing the factory creates no dependency.
   * A null provider fails only at get().
   */
  public ConnectionStateInputFactory(
      Provider<Context> contextProvider,
      Provider<MessagingController> messagingControllerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<BrandDomainManager> brandDomainManagerProvider,
      Provider<NetworkStatusMonitor> networkStatusMonitorProvider,
      Provider<AuthService> authServiceProvider,
      Provider<XmppConnectionErrorManager> xmppConnectionErrorManagerProvider,
      Provider<XmppOpenMessageManager> xmppOpenMessageManagerProvider,
      Provider<XmppReceivedMessageManager> xmppReceivedMessageManagerProvider,
      Provider<RequestSender> requestSenderProvider,
      Provider<XmppConnectionManager> xmppConnectionManagerProvider,
      Provider<XmppSentMessageManager> xmppSentMessageManagerProvider) {
    this.contextProvider = contextProvider;
    this.messagingControllerProvider = messagingControllerProvider;
    this.userManagerProvider = userManagerProvider;
    this.brandDomainManagerProvider = brandDomainManagerProvider;
    this.networkStatusMonitorProvider = networkStatusMonitorProvider;
    this.authServiceProvider = authServiceProvider;
    this.xmppConnectionErrorManagerProvider = xmppConnectionErrorManagerProvider;
    this.xmppOpenMessageManagerProvider = xmppOpenMessageManagerProvider;
    this.xmppReceivedMessageManagerProvider = xmppReceivedMessageManagerProvider;
    this.requestSenderProvider = requestSenderProvider;
    this.xmppConnectionManagerProvider = xmppConnectionManagerProvider;
    this.xmppSentMessageManagerProvider = xmppSentMessageManagerProvider;
  }

  /**
   * Every provider is resolved before the constructor runs. If any of them throws, including a
   * NullPointerException from a provides check, the build aborts and no partially built
   * ConnectionStateInput is returned.
   */
  @Override
  public ConnectionStateInput get() {
    // Argument order must follow the ConnectionStateInput constructor.
    return Preconditions.checkNotNullFromProvides(
        new ConnectionStateInput(
            contextProvider.get(),
            messagingControllerProvider.get(),
            userManagerProvider.get(),
            brandDomainManagerProvider.get(),
            networkStatusMonitorProvider.get(),
            authServiceProvider.get(),
            xmppConnectionErrorManagerProvider.get(),
            xmppOpenMessageManagerProvider.get(),
            xmppReceivedMessageManagerProvider.get(),
            requestSenderProvider.get(),
            xmppConnectionManagerProvider.get(),
            xmppSentMessageManagerProvider.get()));
  }
}
