package com.garvidor.app.demo.ui.login.api;

import android.content.pm.PackageManager;

import app.support.ServiceStarter;

import nb.c_2;

import qc.a_2;

/**
 * Builds PhoneLoginManager from three providers. Every get() reads each provider again and makes a
 * new instance.
 */
public final class PhoneLoginManager_Factory implements c_2<PhoneLoginManager> {
  private final a_2<ServiceStarter> environmentSupportProvider;

  private final a_2<PackageManager> packageManagerProvider;

  private final a_2<String> packageNameProvider;

  public PhoneLoginManager_Factory(a_2<ServiceStarter> environmentSupportProvider,
      a_2<PackageManager> packageManagerProvider, a_2<String> packageNameProvider) {
    this.environmentSupportProvider = environmentSupportProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.packageNameProvider = packageNameProvider;
  }

  @Override
  public PhoneLoginManager get() {
    return newInstance(environmentSupportProvider.get(), packageManagerProvider.get(), packageNameProvider.get());
  }

  /**
   * Only stores the providers; none is read until get().
   */
  public static PhoneLoginManager_Factory create(
      a_2<ServiceStarter> environmentSupportProvider,
      a_2<PackageManager> packageManagerProvider, a_2<String> packageNameProvider) {
    return new PhoneLoginManager_Factory(environmentSupportProvider, packageManagerProvider, packageNameProvider);
  }

  /**
   * Direct construction path, also used by get(). It reaches the package-private constructor.
   */
  public static PhoneLoginManager newInstance(ServiceStarter environmentSupport,
      PackageManager packageManager, String packageName) {
    return new PhoneLoginManager(environmentSupport, packageManager, packageName);
  }
}
