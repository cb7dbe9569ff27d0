package com.garvidor.library;

import ru.nsk.kstatemachine.state.DefaultFinalState;

public final class DisposedState extends DefaultFinalState {
   public static final DisposedState INSTANCE = new DisposedState();
   public DisposedState() {
      // Extends g_2 rather than h_2 and takes only its name.
      super("DisposedState");
   }
}
