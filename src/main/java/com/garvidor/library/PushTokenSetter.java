/*
 * Function that stores an incoming PushPlatformToken in the pushToken field of the captured
 * StartParams and returns that same params object, so later steps keep adding to one instance.
 */
package com.garvidor.library;

import com.garvidor.library.push.models.PushPlatformToken;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class PushTokenSetter extends Lambda implements Function1 {
   public final ConnectionStateInput.StartParams params;

   public PushTokenSetter(ConnectionStateInput.StartParams params) {
      super(1);
      this.params = params;
   }

   @Override
   public final Object invoke(Object value) {
      // A value of another type fails this cast before the null check runs.
      PushPlatformToken pushToken = (PushPlatformToken) value;
      Intrinsics.checkNotNullParameter(pushToken, "pushToken");
      this.params.pushToken = pushToken;
      return this.params;
   }
}
