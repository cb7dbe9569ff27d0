/*
 * Builds an AnalyticsProvider around the key value store, resolving that provider on each get().
 * The component passes the repository delegate as the store and wraps this factory in DoubleCheck,
 * so only one instance is built.
 */
package app.injection;

import app.garvidor.core.KeyValueStore;

import app.util.AnalyticsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsProviderFactory implements Factory<AnalyticsProvider> {
  public final Provider<KeyValueStore> keyValueStoreProvider;

  public AnalyticsProviderFactory(Provider<KeyValueStore> keyValueStoreProvider) {
    this.keyValueStoreProvider = keyValueStoreProvider;
  }

  @Override
  public AnalyticsProvider get() {
    return Preconditions.checkNotNullFromProvides(
        new AnalyticsProvider(keyValueStoreProvider.get()));
  }
}
