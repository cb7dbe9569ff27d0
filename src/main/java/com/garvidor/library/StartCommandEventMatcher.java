/*
 * Event matcher the state machine can use to pick out StartCommandEvent; getEventClass reports the
 * KClass supplied at construction, and match answers synchronously.
 */
package com.garvidor.library;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import ru.nsk.kstatemachine.event.Event;
import ru.nsk.kstatemachine.event.EventMatcher;

/**
 * Matches by instanceof. The login, password and skipPushUpdate values play no part.
 */
public final class StartCommandEventMatcher implements EventMatcher<MessagingEvent.StartCommandEvent> {
   private final KClass<MessagingEvent.StartCommandEvent> eventClass;

   public StartCommandEventMatcher(KClass<MessagingEvent.StartCommandEvent> eventClass) {
      this.eventClass = eventClass;
   }

   @Override
   public final KClass<MessagingEvent.StartCommandEvent> getEventClass() {
      return eventClass;
   }

   @Override
   public final Object match(Event value, Continuation<? super Boolean> continuation) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
      // Returned as a boxed Boolean with no suspension, so the continuation is never resumed; a
      // null event fails the check above first.
      return value instanceof MessagingEvent.StartCommandEvent;
   }
}
