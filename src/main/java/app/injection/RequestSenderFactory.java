/*
 * Creates a RequestSender from the context, key value store, messaging controller, user manager
 * and work scheduler, resolving all five providers on each get(). In the component the store and
 * the user manager both come from the repository, so the repository delegate must already be set.
 */
package app.injection;

import android.content.Context;

import com.garvidor.library.MessagingController;

import app.garvidor.core.KeyValueStore;

import app.scheduling.WorkScheduler;

import app.session.UserManager;

import app.request.RequestSender;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RequestSenderFactory implements Factory<RequestSender> {
  public final Provider<Context> contextProvider;

  public final Provider<KeyValueStore> keyValueStoreProvider;

  public final Provider<MessagingController> messagingControllerProvider;

  public final Provider<UserManager> userManagerProvider;

  public final Provider<WorkScheduler> workSchedulerProvider;

  public RequestSenderFactory(
      Provider<Context> contextProvider,
      Provider<KeyValueStore> keyValueStoreProvider,
      Provider<MessagingController> messagingControllerProvider,
      Provider<UserManager> userManagerProvider,
      Provider<WorkScheduler> workSchedulerProvider) {
    this.contextProvider = contextProvider;
    this.keyValueStoreProvider = keyValueStoreProvider;
    this.messagingControllerProvider = messagingControllerProvider;
    this.userManagerProvider = userManagerProvider;
    this.workSchedulerProvider = workSchedulerProvider;
  }

  @Override
  public RequestSender get() {
    // Providers are resolved left to right in argument order; if one throws, the singletons of the
    // ones before it may already have been built and stay cached.
    return Preconditions.checkNotNullFromProvides(
        new RequestSender(
            contextProvider.get(),
            keyValueStoreProvider.get(),
            messagingControllerProvider.get(),
            userManagerProvider.get(),
            workSchedulerProvider.get()));
  }
}
