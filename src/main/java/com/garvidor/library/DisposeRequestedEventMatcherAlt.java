package com.garvidor.library;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import ru.nsk.kstatemachine.event.Event;
import ru.nsk.kstatemachine.event.EventMatcher;

/**
 * Matches DisposeRequestedEvent by instanceof, despite the class name.
 */
public final class StopEventMatcherAlt implements EventMatcher<MessagingEvent.DisposeRequestedEvent> {
   private final KClass<MessagingEvent.DisposeRequestedEvent> eventClass;

   public StopEventMatcherAlt(KClass<MessagingEvent.DisposeRequestedEvent> eventClass) {
      this.eventClass = eventClass;
   }

   @Override
   public final KClass<MessagingEvent.DisposeRequestedEvent> getEventClass() {
      return eventClass;
   }

   @Override
   public final Object match(Event value, Continuation<? super Boolean> continuation) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
      return value instanceof MessagingEvent.DisposeRequestedEvent;
   }
}
