package com.garvidor.library;

import com.garvidor.library.push.models.PushPlatformToken;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Stores the token in the shared StartParams and returns that same object, so later steps read the
 * updated value.
 */
public final class PushTokenSetter extends Lambda implements Function1 {
   public final ConnectionStateInput.StartParams settings;

   public PushTokenSetter(ConnectionStateInput.StartParams settings) {
      super(1);
      this.settings = settings;
   }

   @Override
   public final Object invoke(Object value) {
      PushPlatformToken pushToken = (PushPlatformToken) value;
      Intrinsics.checkNotNullParameter(pushToken, "pushToken");
      this.settings.pushToken = pushToken;
      return this.settings;
   }
}
