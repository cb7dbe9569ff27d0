/*
 * Dagger factory that builds a PhoneLoginManager from three providers: the service starter, the
 * package manager and the package name.
 */
package com.garvidor.app.demo.ui.login.api;

import android.content.pm.PackageManager;

import app.support.ServiceStarter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneLoginManager_Factory implements Factory<PhoneLoginManager> {
  private final Provider<ServiceStarter> serviceStarterProvider;

  private final Provider<PackageManager> packageManagerProvider;

  private final Provider<String> packageNameProvider;

  public PhoneLoginManager_Factory(Provider<ServiceStarter> serviceStarterProvider,
      Provider<PackageManager> packageManagerProvider, Provider<String> packageNameProvider) {
    this.serviceStarterProvider = serviceStarterProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.packageNameProvider = packageNameProvider;
  }

  @Override
  public PhoneLoginManager get() {
    // Each call reads all three providers again and constructs a new manager, which in turn builds
    // its own Retrofit service.
    return newInstance(serviceStarterProvider.get(), packageManagerProvider.get(), packageNameProvider.get());
  }

  public static PhoneLoginManager_Factory create(
      Provider<ServiceStarter> serviceStarterProvider,
      Provider<PackageManager> packageManagerProvider, Provider<String> packageNameProvider) {
    return new PhoneLoginManager_Factory(serviceStarterProvider, packageManagerProvider, packageNameProvider);
  }

  /**
   * Builds a manager straight from ready values; it can reach the package-private constructor
   * because it shares the manager's package.
   */
  public static PhoneLoginManager newInstance(ServiceStarter serviceStarter,
      PackageManager packageManager, String packageName) {
    return new PhoneLoginManager(serviceStarter, packageManager, packageName);
  }
}
