package com.garvidor.library;

import com.garvidor.library.push.models.PushPlatformToken;

import dd.l_2;

import ed.m_2;

/**
 * Stores the token in the shared StartParams and returns that same object, so later steps read the
 * updated value.
 */
public final class PushTokenSetterAlt extends m_2 implements l_2 {
   public final ConnectionStateInput.StartParams settings;

   public PushTokenSetterAlt(ConnectionStateInput.StartParams settings) {
      super(1);
      this.settings = settings;
   }

   @Override
   public final Object invoke(Object value) {
      PushPlatformToken pushToken = (PushPlatformToken) value;
      ed.l_2.f(pushToken, "pushToken");
      ConnectionStateInput.StartParams settings = this.settings;
      settings.pushToken = pushToken;
      return settings;
   }
}
