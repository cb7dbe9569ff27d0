/*
 * Matcher that lets a transition fire only on a MessagingEvent.AuthenticationErrorEvent; the test
 * is by type alone, and the KClass it reports is whatever the caller passed in, unchecked.
 */
package com.garvidor.library;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import ru.nsk.kstatemachine.event.Event;
import ru.nsk.kstatemachine.event.EventMatcher;

public final class AuthenticationErrorEventMatcherAlt implements EventMatcher<MessagingEvent.AuthenticationErrorEvent> {
   private final KClass<MessagingEvent.AuthenticationErrorEvent> eventClass;

   public AuthenticationErrorEventMatcherAlt(KClass<MessagingEvent.AuthenticationErrorEvent> eventClass) {
      this.eventClass = eventClass;
   }

   @Override
   public final KClass<MessagingEvent.AuthenticationErrorEvent> getEventClass() {
      return eventClass;
   }

   @Override
   public final Object match(Event value, Continuation<? super Boolean> continuation) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
      // A null event is rejected by the check above; any other event type yields false rather than
      // an exception.
      return value instanceof MessagingEvent.AuthenticationErrorEvent;
   }
}
