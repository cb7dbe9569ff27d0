/*
 * Event matcher for DisposeRequestedEvent. match is a plain instanceof test returned
 * synchronously, so the continuation goes unused, and getEventClass returns whatever KClass the
 * constructor got, which match never consults. A null event fails Kotlin's parameter check with an
 * exception rather than returning false.
 */
package com.garvidor.library;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import ru.nsk.kstatemachine.event.Event;
import ru.nsk.kstatemachine.event.EventMatcher;

/**
 * Matches DisposeRequestedEvent by instanceof.
 */
public final class DisposeRequestedEventMatcherAlt implements EventMatcher<MessagingEvent.DisposeRequestedEvent> {
   private final KClass<MessagingEvent.DisposeRequestedEvent> eventClass;

   public DisposeRequestedEventMatcherAlt(KClass<MessagingEvent.DisposeRequestedEvent> eventClass) {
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
