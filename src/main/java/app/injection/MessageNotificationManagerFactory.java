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
public final class MessageNotificationManagerFactory implements Factory<MessageNotificationManager> {
  public final Provider<XmppReceivedMessageManager> xmppReceivedMessageManagerProvider;

  public final Provider<KeyValueStore> keyValueStoreProvider;

  public final Provider<StatusBarNotification> statusBarNotificationProvider;

  public final Provider<ModalNotification> modalNotificationProvider;

  public final Provider<NotificationTemplateManager> notificationTemplateManagerProvider;

  public MessageNotificationManagerFactory(
      Provider<XmppReceivedMessageManager> xmppReceivedMessageManagerProvider,
      Provider<KeyValueStore> keyValueStoreProvider,
      Provider<StatusBarNotification> statusBarNotificationProvider,
      Provider<ModalNotification> modalNotificationProvider,
      Provider<NotificationTemplateManager> notificationTemplateManagerProvider) {
    this.xmppReceivedMessageManagerProvider = xmppReceivedMessageManagerProvider;
    this.keyValueStoreProvider = keyValueStoreProvider;
    this.statusBarNotificationProvider = statusBarNotificationProvider;
    this.modalNotificationProvider = modalNotificationProvider;
    this.notificationTemplateManagerProvider = notificationTemplateManagerProvider;
  }

  @Override
  public MessageNotificationManager get() {
    // checkNotNullFromProvides throws NullPointerException if the built value is null.
    return Preconditions.checkNotNullFromProvides(
        new MessageNotificationManager(
            xmppReceivedMessageManagerProvider.get(),
            keyValueStoreProvider.get(),
            statusBarNotificationProvider.get(),
            modalNotificationProvider.get(),
            notificationTemplateManagerProvider.get()));
  }
}
