/*
 * Creates a new GarvidorWorkScheduler on every get(); the component's DoubleCheck makes it a
 * singleton.
 */
package app.injection;

import app.scheduling.GarvidorWorkScheduler;
import app.scheduling.WorkScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WorkSchedulerFactory implements Factory<WorkScheduler> {
  @Override
  public WorkScheduler get() {
    return Preconditions.checkNotNullFromProvides(
        new GarvidorWorkScheduler());
  }

  /**
   * A single stateless factory instance that the component reuses.
   */
  public static final class InstanceHolder {
    public static final WorkSchedulerFactory INSTANCE = new WorkSchedulerFactory();
  }
}
