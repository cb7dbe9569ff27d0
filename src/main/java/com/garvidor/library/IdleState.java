package com.garvidor.library;

import tg.h_2;

public final class IdleState extends h_2 {
   public static final IdleState INSTANCE = new IdleState();
   public IdleState() {
      // Only the state name is supplied. The other superclass arguments are fixed.
      super("IdleState", null, 2, null);
   }
}
