/*
 * Creates a NotificationTemplateManager over the key value store on each get(). The component
 * supplies the repository delegate as that store and wraps the result in DoubleCheck, so the
 * client and MessagingWorker receive the same manager.
 */
package app.injection;

import app.garvidor.core.KeyValueStore;

import app.notification.NotificationTemplateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationTemplateManagerFactory implements Factory<NotificationTemplateManager> {
  public final Provider<KeyValueStore> keyValueStoreProvider;

  public NotificationTemplateManagerFactory(Provider<KeyValueStore> keyValueStoreProvider) {
    this.keyValueStoreProvider = keyValueStoreProvider;
  }

  @Override
  public NotificationTemplateManager get() {
    return Preconditions.checkNotNullFromProvides(
        new NotificationTemplateManager(keyValueStoreProvider.get()));
  }
}
