package app.injection;

import android.app.ActivityManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Looks up the activity system service. A null result becomes a NullPointerException at
 * provision time.
 */
public final class ActivityManagerFactory implements Factory<ActivityManager> {
  public final Provider<Context> contextProvider;

  public ActivityManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ActivityManager get() {
    return Preconditions.checkNotNullFromProvides(
        (ActivityManager) contextProvider.get().getSystemService(Context.ACTIVITY_SERVICE));
  }
}
