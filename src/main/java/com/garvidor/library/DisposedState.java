package com.garvidor.library;

import ru.nsk.kstatemachine.state.DefaultFinalState;

public final class DisposedState extends DefaultFinalState {
   public static final DisposedState INSTANCE = new DisposedState();
   public DisposedState() {
      // Extends DefaultFinalState rather than DefaultState and takes only its name.
      super("DisposedState");
   }
}
