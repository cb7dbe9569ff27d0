package app.network;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the network status monitor over the context's ConnectivityManager. Each get() returns a
 * new instance; the component's DoubleCheck keeps it to one.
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
