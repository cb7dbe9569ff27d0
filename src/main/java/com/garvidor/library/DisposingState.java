/*
 * State named "DisposingState" with EXCLUSIVE child mode, shared through its INSTANCE singleton.
 */
package com.garvidor.library;

import ru.nsk.kstatemachine.state.ChildMode;
import ru.nsk.kstatemachine.state.DefaultState;

public final class DisposingState extends DefaultState {
   public static final DisposingState INSTANCE = new DisposingState();
   public DisposingState() {
      super("DisposingState", ChildMode.EXCLUSIVE);
   }
}
