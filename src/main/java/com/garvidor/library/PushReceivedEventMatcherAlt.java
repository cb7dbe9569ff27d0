/*
 * Matcher for MessagingEvent.PushReceivedEvent by type alone; since that event is a singleton, a
 * true result means the event is its INSTANCE. getEventClass returns the constructor's KClass.
 */
package com.garvidor.library;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import ru.nsk.kstatemachine.event.Event;
import ru.nsk.kstatemachine.event.EventMatcher;

public final class PushReceivedEventMatcherAlt implements EventMatcher<MessagingEvent.PushReceivedEvent> {
   private final KClass<MessagingEvent.PushReceivedEvent> eventClass;

   public PushReceivedEventMatcherAlt(KClass<MessagingEvent.PushReceivedEvent> eventClass) {
      this.eventClass = eventClass;
   }

   @Override
   public final KClass<MessagingEvent.PushReceivedEvent> getEventClass() {
      return eventClass;
   }

   @Override
   public final Object match(Event value, Continuation<? super Boolean> continuation) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
      // Returns a boxed Boolean directly, and the continuation goes unused.
      return value instanceof MessagingEvent.PushReceivedEvent;
   }
}
