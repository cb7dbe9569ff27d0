/*
 * Supplies the package name as a plain String binding, read from the context on each get().
 */
package app.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hands out this app's package name.
 */
public final class PackageNameFactory implements Factory<String> {
  public final Provider<Context> contextProvider;

  public PackageNameFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // A null name fails here with a NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(
        contextProvider.get().getPackageName());
  }
}
