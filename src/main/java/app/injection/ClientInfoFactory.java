package app.injection;

import app.client.ClientInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless, so one shared INSTANCE suffices. Each get() builds a new ClientInfo; caching is done
 * by the caller.
 */
public final class ClientInfoFactory implements Factory<ClientInfo> {
  @Override
  public ClientInfo get() {
    return Preconditions.checkNotNullFromProvides(
        new ClientInfo());
  }

  public static final class InstanceHolder {
    public static final ClientInfoFactory INSTANCE = new ClientInfoFactory();
  }
}
