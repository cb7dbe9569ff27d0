/*
 * Supplies the PackageManager of the component's context, reading the context anew on each get().
 */
package app.injection;

import android.content.Context;
import android.content.pm.PackageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hands out the context's package manager.
 */
public final class PackageManagerFactory implements Factory<PackageManager> {
  public final Provider<Context> contextProvider;

  public PackageManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PackageManager get() {
    // checkNotNullFromProvides turns a null package manager into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        contextProvider.get().getPackageManager());
  }
}
