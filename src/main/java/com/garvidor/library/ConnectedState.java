/*
 * State named "ConnectedState", shared through INSTANCE, whose child states run in EXCLUSIVE mode,
 * one active at a time.
 */
package com.garvidor.library;

import ru.nsk.kstatemachine.state.ChildMode;
import ru.nsk.kstatemachine.state.DefaultState;

public final class ConnectedState extends DefaultState {
   public static final ConnectedState INSTANCE = new ConnectedState();
   public ConnectedState() {
      super("ConnectedState", ChildMode.EXCLUSIVE);
   }
}
