/*
 * Creates a new BrandDomainManager around the key value store on each get(). In the component that
 * store is the repository reached through its DelegateFactory, so get() fails if called before the
 * delegate is set.
 */
package app.injection;

import app.garvidor.core.KeyValueStore;

import app.session.BrandDomainManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BrandDomainManagerFactory implements Factory<BrandDomainManager> {
  public final Provider<KeyValueStore> keyValueStoreProvider;

  public BrandDomainManagerFactory(Provider<KeyValueStore> keyValueStoreProvider) {
    this.keyValueStoreProvider = keyValueStoreProvider;
  }

  @Override
  public BrandDomainManager get() {
    return Preconditions.checkNotNullFromProvides(
        new BrandDomainManager(keyValueStoreProvider.get()));
  }
}
