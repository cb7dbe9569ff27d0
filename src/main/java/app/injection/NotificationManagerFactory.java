/*
 * Looks up the notification system service from the context on each get(). A null lookup fails at
 * provision with a NullPointerException from checkNotNullFromProvides, and a service of another
 * type fails the cast.
 */
package app.injection;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationManagerFactory implements Factory<NotificationManager> {
  public final Provider<Context> contextProvider;

  public NotificationManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManager get() {
    return Preconditions.checkNotNullFromProvides(
        (NotificationManager) contextProvider.get().getSystemService(Context.NOTIFICATION_SERVICE));
  }
}
