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

/**
 * Builds the request sender from the context, key-value store, messaging controller, user manager
 * and work scheduler. In the component the store is the delegated repository, so this get() must
 * not run before that delegate is set.
 */
public final class RequestSenderFactory implements Factory<RequestSender> {
  public final Provider<Context> contextProvider;

  public final Provider<KeyValueStore> sessionStoreProvider;

  public final Provider<MessagingController> garvidorClientProvider;

  public final Provider<UserManager> settingsStoreProvider;

  public final Provider<WorkScheduler> httpClientProvider;

  public RequestSenderFactory(
      Provider<Context> contextProvider,
      Provider<KeyValueStore> sessionStoreProvider,
      Provider<MessagingController> garvidorClientProvider,
      Provider<UserManager> settingsStoreProvider,
      Provider<WorkScheduler> httpClientProvider) {
    this.contextProvider = contextProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.garvidorClientProvider = garvidorClientProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public RequestSender get() {
    return Preconditions.checkNotNullFromProvides(
        new RequestSender(
            contextProvider.get(),
            sessionStoreProvider.get(),
            garvidorClientProvider.get(),
            settingsStoreProvider.get(),
            httpClientProvider.get()));
  }
}
