package app.injection;

import android.content.Context;
import android.os.PowerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Looks up the power system service. A null result becomes a NullPointerException at provision
 * time.
 */
public final class PowerManagerFactory implements Factory<PowerManager> {
  public final Provider<Context> contextProvider;

  public PowerManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PowerManager get() {
    return Preconditions.checkNotNullFromProvides(
        (PowerManager) contextProvider.get().getSystemService(Context.POWER_SERVICE));
  }
}
