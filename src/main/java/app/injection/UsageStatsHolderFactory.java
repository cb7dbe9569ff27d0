package app.injection;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import app.util.UsageStatsHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Wraps the usage stats system service, which exists from API 22. Below that, or when the lookup
 * gives null, the holder is empty and the checks that need it are skipped.
 */
public final class UsageStatsHolderFactory implements Factory<UsageStatsHolder> {
  public final Provider<Context> contextProvider;

  public UsageStatsHolderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UsageStatsHolder get() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) return new UsageStatsHolder();
    return new UsageStatsHolder(
        (UsageStatsManager) contextProvider.get().getSystemService(Context.USAGE_STATS_SERVICE));
  }
}
