/*
 * State named "StoppingState" with EXCLUSIVE child mode, shared through its INSTANCE singleton.
 */
package com.garvidor.library;

import ru.nsk.kstatemachine.state.ChildMode;
import ru.nsk.kstatemachine.state.DefaultState;

public final class StoppingState extends DefaultState {
   public static final StoppingState INSTANCE = new StoppingState();
   public StoppingState() {
      super("StoppingState", ChildMode.EXCLUSIVE);
   }
}
