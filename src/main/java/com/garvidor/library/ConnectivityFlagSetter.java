package com.garvidor.library;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ConnectivityFlagSetter extends Lambda implements Function1 {
   public final ConnectionStateInput.StartParams settings;

   public ConnectivityFlagSetter(ConnectionStateInput.StartParams settings) {
      super(1);
      this.settings = settings;
   }

   @Override
   public final Object invoke(Object value) {
      // Unboxing the Boolean throws NullPointerException if the input is null.
      boolean connectivityAvailable = (Boolean) value;
      // Mutates the shared StartParams and returns that same object rather than a copy.
      this.settings.connectRequired = connectivityAvailable;
      return this.settings;
   }
}
