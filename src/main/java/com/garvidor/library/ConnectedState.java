package com.garvidor.library;

import tg.h_2;

public final class ConnectedState extends h_2 {
   public static final ConnectedState INSTANCE = new ConnectedState();
   public ConnectedState() {
      // Only the state name is supplied. The other superclass arguments are fixed.
      super("ConnectedState", null, 2, null);
   }
}
