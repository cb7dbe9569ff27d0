package com.garvidor.library;

import kd.b_2;

import tg.j_2;
import tg.l_2;

/**
 * Matches by instanceof. The login, password and autoConnect values play no part.
 */
public final class StartCommandEventMatcher extends l_2<MessagingEvent.StartCommandEvent> {
   public StartCommandEventMatcher(b_2 eventClass) {
      super(eventClass);
   }

   @Override
   public final boolean a(j_2 value) {
      ed.l_2.f(value, "value");
      return value instanceof MessagingEvent.StartCommandEvent;
   }
}
