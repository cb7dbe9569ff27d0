package app.injection;

import app.garvidor.core.KeyValueStore;

import app.session.BrandDomainManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the domain manager over the key-value store. The component supplies the shared repository
 * instance.
 */
public final class UserStoreFactory implements Factory<BrandDomainManager> {
  public final Provider<KeyValueStore> sessionStoreProvider;

  public UserStoreFactory(Provider<KeyValueStore> sessionStoreProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
  }

  @Override
  public BrandDomainManager get() {
    return Preconditions.checkNotNullFromProvides(
        new BrandDomainManager(sessionStoreProvider.get()));
  }
}
