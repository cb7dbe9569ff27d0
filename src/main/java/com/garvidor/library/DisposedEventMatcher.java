/*
 * Matcher for MessagingEvent.DisposedEvent, the event DisposingEntryAction dispatches after
 * handling safeguardDisposable; it reports the KClass given at construction.
 */
package com.garvidor.library;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import ru.nsk.kstatemachine.event.Event;
import ru.nsk.kstatemachine.event.EventMatcher;

public final class DisposedEventMatcher implements EventMatcher<MessagingEvent.DisposedEvent> {
   private final KClass<MessagingEvent.DisposedEvent> eventClass;

   public DisposedEventMatcher(KClass<MessagingEvent.DisposedEvent> eventClass) {
      this.eventClass = eventClass;
   }

   @Override
   public final KClass<MessagingEvent.DisposedEvent> getEventClass() {
      return eventClass;
   }

   @Override
   public final Object match(Event value, Continuation<? super Boolean> continuation) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
      // True only for DisposedEvent; every other event gives false, and a null event is rejected
      // by the check above.
      return value instanceof MessagingEvent.DisposedEvent;
   }
}
