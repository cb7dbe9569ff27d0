package com.garvidor.library;

import dd.l_2;

import ed.m_2;

public final class ConnectivityFlagSetter extends m_2 implements l_2 {
   public final ConnectionStateInput.StartParams settings;

   public ConnectivityFlagSetter(ConnectionStateInput.StartParams settings) {
      super(1);
      this.settings = settings;
   }

   @Override
   public final Object invoke(Object value) {
      // Unboxing the Boolean throws NullPointerException if the input is null.
      boolean connectivityAvailable = (Boolean) value;
      ConnectionStateInput.StartParams settings = this.settings;
      // Mutates the shared StartParams and returns that same object rather than a copy.
      settings.connectivityAvailable = connectivityAvailable;
      return settings;
   }
}
