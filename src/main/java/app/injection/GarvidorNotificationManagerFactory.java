package app.injection;

import app.sent.XmppReceivedMessageManager;

import app.garvidor.core.KeyValueStore;

import app.notification.MessageNotificationManager;
import app.notification.NotificationTemplateManager;
import app.notification.ModalNotification;
import app.notification.StatusBarNotification;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the notification manager from five providers and resolves all of them on every get(). In
 * the component, the status bar and modal providers are unscoped factories, so each call here
 * would build fresh notification objects.
 */
public final class GarvidorNotificationManagerFactory implements Factory<MessageNotificationManager> {
  public final Provider<XmppReceivedMessageManager> messageStoreProvider;

  public final Provider<KeyValueStore> settingsStoreProvider;

  public final Provider<StatusBarNotification> jidRouterProvider;

  public final Provider<ModalNotification> sessionProvider;

  public final Provider<NotificationTemplateManager> sessionRepositoryProvider;

  public GarvidorNotificationManagerFactory(
      Provider<XmppReceivedMessageManager> messageStoreProvider,
      Provider<KeyValueStore> settingsStoreProvider,
      Provider<StatusBarNotification> jidRouterProvider,
      Provider<ModalNotification> sessionProvider,
      Provider<NotificationTemplateManager> sessionRepositoryProvider) {
    this.messageStoreProvider = messageStoreProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.jidRouterProvider = jidRouterProvider;
    this.sessionProvider = sessionProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public MessageNotificationManager get() {
    // checkNotNullFromProvides throws NullPointerException if the built value is null.
    return Preconditions.checkNotNullFromProvides(
        new MessageNotificationManager(
            messageStoreProvider.get(),
            settingsStoreProvider.get(),
            jidRouterProvider.get(),
            sessionProvider.get(),
            sessionRepositoryProvider.get()));
  }
}
