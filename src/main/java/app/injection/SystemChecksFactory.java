package app.injection;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.PowerManager;

import app.permission.PermissionRequester;

import app.util.SystemChecks;
import app.util.UsageStatsHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds SystemChecks from the context, package manager, package name, permission requester,
 * connectivity, activity and power services, and the usage stats holder. Every get() resolves all
 * eight providers. In the component, the three system services each come from a context lookup
 * whose null result fails at provision time, so building SystemChecks needs all of them to be
 * available. Each call returns a new instance; the component's DoubleCheck keeps it single.
 */
public final class SystemChecksFactory implements Factory<SystemChecks> {
  public final Provider<Context> contextProvider;

  public final Provider<PackageManager> packageManagerProvider;

  public final Provider<String> packageNameProvider;

  public final Provider<PermissionRequester> permissionRequesterProvider;

  public final Provider<ConnectivityManager> connectivityManagerProvider;

  public final Provider<ActivityManager> activityManagerProvider;

  public final Provider<PowerManager> powerManagerProvider;

  public final Provider<UsageStatsHolder> usageStatsHolderProvider;

  public SystemChecksFactory(
      Provider<Context> contextProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<String> packageNameProvider,
      Provider<PermissionRequester> permissionRequesterProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<PowerManager> powerManagerProvider,
      Provider<UsageStatsHolder> usageStatsHolderProvider) {
    this.contextProvider = contextProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.packageNameProvider = packageNameProvider;
    this.permissionRequesterProvider = permissionRequesterProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.powerManagerProvider = powerManagerProvider;
    this.usageStatsHolderProvider = usageStatsHolderProvider;
  }

  @Override
  public SystemChecks get() {
    // Argument order must follow the SystemChecks constructor. The types differ, so a swap fails
    // to compile.
    return Preconditions.checkNotNullFromProvides(
        new SystemChecks(
            contextProvider.get(),
            packageManagerProvider.get(),
            packageNameProvider.get(),
            permissionRequesterProvider.get(),
            connectivityManagerProvider.get(),
            activityManagerProvider.get(),
            powerManagerProvider.get(),
            usageStatsHolderProvider.get()));
  }
}
