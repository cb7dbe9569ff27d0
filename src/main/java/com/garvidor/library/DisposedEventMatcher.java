package com.garvidor.library;

import kd.b_2;

import tg.j_2;
import tg.l_2;

/**
 * Matches by instanceof against the singleton DisposedEvent type.
 */
public final class DisposedEventMatcher extends l_2<MessagingEvent.DisposedEvent> {
   public DisposedEventMatcher(b_2 eventClass) {
      super(eventClass);
   }

   @Override
   public final boolean a(j_2 value) {
      ed.l_2.f(value, "value");
      return value instanceof MessagingEvent.DisposedEvent;
   }
}
