package com.garvidor.library;

import tg.h_2;

public final class DisposingState extends h_2 {
   public static final DisposingState INSTANCE = new DisposingState();
   public DisposingState() {
      // Only the state name is supplied. The other superclass arguments are fixed.
      super("DisposingState", null, 2, null);
   }
}
