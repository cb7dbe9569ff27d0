package app.injection;

import android.content.Context;

import com.garvidor.library.MessagingController;
import com.garvidor.library.MessagingStateMachine;

import app.scheduling.WorkScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a MessagingStateMachine from the context and the work scheduler. The field named
 * deviceMonitorProvider holds the scheduler. Each call creates a new machine.
 */
public final class GarvidorClientFactory implements Factory<MessagingController> {
  public final Provider<Context> contextProvider;

  public final Provider<WorkScheduler> deviceMonitorProvider;

  public GarvidorClientFactory(
      Provider<Context> contextProvider,
      Provider<WorkScheduler> deviceMonitorProvider) {
    this.contextProvider = contextProvider;
    this.deviceMonitorProvider = deviceMonitorProvider;
  }

  @Override
  public MessagingController get() {
    return Preconditions.checkNotNullFromProvides(
        new MessagingStateMachine(contextProvider.get(), deviceMonitorProvider.get()));
  }
}
