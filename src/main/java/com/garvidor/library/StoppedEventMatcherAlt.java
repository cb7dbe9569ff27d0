/*
 * Matcher accepting MessagingEvent.StoppedEvent by type, a different type from StopCommandEvent,
 * so a stop command never satisfies it; getEventClass returns the constructor's KClass.
 */
package com.garvidor.library;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import ru.nsk.kstatemachine.event.Event;
import ru.nsk.kstatemachine.event.EventMatcher;

public final class StoppedEventMatcherAlt implements EventMatcher<MessagingEvent.StoppedEvent> {
   private final KClass<MessagingEvent.StoppedEvent> eventClass;

   public StoppedEventMatcherAlt(KClass<MessagingEvent.StoppedEvent> eventClass) {
      this.eventClass = eventClass;
   }

   @Override
   public final KClass<MessagingEvent.StoppedEvent> getEventClass() {
      return eventClass;
   }

   @Override
   public final Object match(Event value, Continuation<? super Boolean> continuation) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
      // Returns a boxed Boolean at once without suspending; null events are rejected above.
      return value instanceof MessagingEvent.StoppedEvent;
   }
}
