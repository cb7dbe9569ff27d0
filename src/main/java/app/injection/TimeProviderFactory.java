package app.injection;

import app.time.AccurateTimeProvider;
import app.time.TimeProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Binds TimeProvider to the component's single AccurateTimeProvider.
 */
public final class TimeProviderFactory implements Factory<TimeProvider> {
  public final Provider<AccurateTimeProvider> accurateTimeProvider;

  public TimeProviderFactory(Provider<AccurateTimeProvider> accurateTimeProvider) {
    this.accurateTimeProvider = accurateTimeProvider;
  }

  @Override
  public TimeProvider get() {
    return accurateTimeProvider.get();
  }
}
