package com.garvidor.library;

import kd.b_2;

import tg.j_2;
import tg.l_2;

/**
 * Matches by instanceof. AuthenticationErrorEvent is final, so the error payload is not inspected.
 */
public final class AuthenticationErrorEventMatcherB extends l_2<MessagingEvent.AuthenticationErrorEvent> {
   public AuthenticationErrorEventMatcherB(b_2 eventClass) {
      super(eventClass);
   }

   @Override
   public final boolean a(j_2 value) {
      ed.l_2.f(value, "value");
      return value instanceof MessagingEvent.AuthenticationErrorEvent;
   }
}
