/*
 * Event matcher that accepts ConnectionErrorEvent and any subclass of it, and rejects every other
 * event. The KClass passed in is only handed back by getEventClass and takes no part in match.
 * match never suspends and returns its Boolean at once.
 */
package com.garvidor.library;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import ru.nsk.kstatemachine.event.Event;
import ru.nsk.kstatemachine.event.EventMatcher;

/**
 * Matches by instanceof. The connection error payload is not inspected.
 */
public final class ConnectedConnectionErrorEventMatcher implements EventMatcher<MessagingEvent.ConnectionErrorEvent> {
   private final KClass<MessagingEvent.ConnectionErrorEvent> eventClass;

   public ConnectedConnectionErrorEventMatcher(KClass<MessagingEvent.ConnectionErrorEvent> eventClass) {
      this.eventClass = eventClass;
   }

   @Override
   public final KClass<MessagingEvent.ConnectionErrorEvent> getEventClass() {
      return eventClass;
   }

   @Override
   public final Object match(Event value, Continuation<? super Boolean> continuation) {
      // A null event throws here.
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
      return value instanceof MessagingEvent.ConnectionErrorEvent;
   }
}
