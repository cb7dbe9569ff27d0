package app.session;

import nb.c_2;

import qc.a_2;

import app.garvidor.core.KeyValueStore;

public final class UserManagerProvider implements c_2 {
  public final a_2<KeyValueStore> userManagerSupplier;

  public UserManagerProvider(a_2<KeyValueStore> userManagerSupplier) {
    this.userManagerSupplier = userManagerSupplier;
  }

  /**
   * Every call returns a new UserManager, so cached users are not shared between calls.
   */
  @Override public final Object get() {
    return new UserManager(userManagerSupplier.get());
  }
}
