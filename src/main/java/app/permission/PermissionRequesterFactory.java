/*
 * Dagger factory that builds a new PermissionRequester on each get call. It reads the package
 * manager and the package name from their providers at that moment.
 */
package app.permission;

import android.content.pm.PackageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a PermissionRequester from the package manager and this app's package name.
 */
public final class PermissionRequesterFactory implements Factory<PermissionRequester> {
  public final Provider<PackageManager> packageManagerProvider;

  public final Provider<String> packageNameProvider;

  public PermissionRequesterFactory(
      Provider<PackageManager> packageManagerProvider, Provider<String> packageNameProvider) {
    this.packageManagerProvider = packageManagerProvider;
    this.packageNameProvider = packageNameProvider;
  }

  @Override
  public PermissionRequester get() {
    // Both providers are queried on every call, so nothing is cached between requesters.
    return new PermissionRequester(packageManagerProvider.get(), packageNameProvider.get());
  }
}
