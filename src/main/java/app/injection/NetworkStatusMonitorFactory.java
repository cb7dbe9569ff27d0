package app.injection;

import android.content.Context;

import app.network.NetworkStatusMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the network status monitor from the context.
 */
public final class NetworkStatusMonitorFactory implements Factory<NetworkStatusMonitor> {
  public final Provider<Context> contextProvider;

  public NetworkStatusMonitorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkStatusMonitor get() {
    return Preconditions.checkNotNullFromProvides(
        new NetworkStatusMonitor(contextProvider.get()));
  }
}
