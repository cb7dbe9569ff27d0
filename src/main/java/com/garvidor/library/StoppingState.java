package com.garvidor.library;

import tg.h_2;

public final class StoppingState extends h_2 {
   public static final StoppingState INSTANCE = new StoppingState();
   public StoppingState() {
      // Only the state name is supplied. The other superclass arguments are fixed.
      super("StoppingState", null, 2, null);
   }
}
