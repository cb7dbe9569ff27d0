package com.garvidor.library;

import kd.b_2;

import tg.j_2;
import tg.l_2;

/**
 * Matches DisposeRequestedEvent by instanceof, despite the class name.
 */
public final class StopEventMatcherAlt extends l_2<MessagingEvent.DisposeRequestedEvent> {
   public StopEventMatcherAlt(b_2 eventClass) {
      super(eventClass);
   }

   @Override
   public final boolean a(j_2 value) {
      ed.l_2.f(value, "value");
      return value instanceof MessagingEvent.DisposeRequestedEvent;
   }
}
