/*
 * Event matcher for the state machine that accepts an event exactly when it is a
 * MessagingEvent.AuthenticationErrorEvent, whatever error it carries; getEventClass hands back the
 * KClass given to the constructor.
 */
package com.garvidor.library;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import ru.nsk.kstatemachine.event.Event;
import ru.nsk.kstatemachine.event.EventMatcher;

public final class AuthenticationErrorEventMatcher implements EventMatcher<MessagingEvent.AuthenticationErrorEvent> {
   private final KClass<MessagingEvent.AuthenticationErrorEvent> eventClass;

   public AuthenticationErrorEventMatcher(KClass<MessagingEvent.AuthenticationErrorEvent> eventClass) {
      this.eventClass = eventClass;
   }

   @Override
   public final KClass<MessagingEvent.AuthenticationErrorEvent> getEventClass() {
      return eventClass;
   }

   @Override
   public final Object match(Event value, Continuation<? super Boolean> continuation) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
      // Answers at once with a boxed Boolean instead of suspending, so the continuation is never
      // used.
      return value instanceof MessagingEvent.AuthenticationErrorEvent;
   }
}
