package com.garvidor.library;

import kd.b_2;

import tg.j_2;
import tg.l_2;

/**
 * Matches by instanceof against the singleton PushReceivedEvent type.
 */
public final class PushReceivedEventMatcher extends l_2<MessagingEvent.PushReceivedEvent> {
   public PushReceivedEventMatcher(b_2 eventClass) {
      super(eventClass);
   }

   @Override
   public final boolean a(j_2 value) {
      ed.l_2.f(value, "value");
      return value instanceof MessagingEvent.PushReceivedEvent;
   }
}
