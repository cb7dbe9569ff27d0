/*
 * Maps requests for the MessagingController abstraction to its MessagingStateMachine
 * implementation. Changing the implementation means changing only the new expression below.
 */
package app.injection;

import android.content.Context;

import com.garvidor.library.MessagingController;
import com.garvidor.library.MessagingStateMachine;

import app.scheduling.WorkScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a MessagingStateMachine from the context and the work scheduler. Each call creates a new
 * machine.
 */
public final class MessagingControllerFactory implements Factory<MessagingController> {
  public final Provider<Context> contextProvider;

  public final Provider<WorkScheduler> workSchedulerProvider;

  public MessagingControllerFactory(
      Provider<Context> contextProvider,
      Provider<WorkScheduler> workSchedulerProvider) {
    this.contextProvider = contextProvider;
    this.workSchedulerProvider = workSchedulerProvider;
  }

  @Override
  public MessagingController get() {
    // Both providers resolve before the constructor runs. Because each call builds a fresh
    // machine, its state is shared only if the component caches the result.
    return Preconditions.checkNotNullFromProvides(
        new MessagingStateMachine(contextProvider.get(), workSchedulerProvider.get()));
  }
}
