package com.garvidor.library;

import tg.g_2;

public final class DisposedState extends g_2 {
   public static final DisposedState INSTANCE = new DisposedState();
   public DisposedState() {
      // Extends g_2 rather than h_2 and takes only its name.
      super("DisposedState");
   }
}
