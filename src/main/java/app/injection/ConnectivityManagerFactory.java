/*
 * Looks up the connectivity system service from the context on each get(). A null lookup fails at
 * provision with a NullPointerException from checkNotNullFromProvides, and a service of another
 * type fails the cast.
 */
package app.injection;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectivityManagerFactory implements Factory<ConnectivityManager> {
  public final Provider<Context> contextProvider;

  public ConnectivityManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    return Preconditions.checkNotNullFromProvides(
        (ConnectivityManager) contextProvider.get().getSystemService(Context.CONNECTIVITY_SERVICE));
  }
}
