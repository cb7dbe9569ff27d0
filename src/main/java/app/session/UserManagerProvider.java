/*
 * Dagger factory that creates a new UserManager on every get call, fetching a KeyValueStore from
 * the injected provider each time.
 */
package app.session;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.garvidor.core.KeyValueStore;

public final class UserManagerProvider implements Factory {
  public final Provider<KeyValueStore> storageProvider;

  public UserManagerProvider(Provider<KeyValueStore> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override public final Object get() {
    return new UserManager(storageProvider.get());
  }
}
