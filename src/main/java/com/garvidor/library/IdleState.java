/*
 * State named "IdleState" with EXCLUSIVE child mode, shared through its INSTANCE singleton.
 */
package com.garvidor.library;

import ru.nsk.kstatemachine.state.ChildMode;
import ru.nsk.kstatemachine.state.DefaultState;

public final class IdleState extends DefaultState {
   public static final IdleState INSTANCE = new IdleState();
   public IdleState() {
      super("IdleState", ChildMode.EXCLUSIVE);
   }
}
