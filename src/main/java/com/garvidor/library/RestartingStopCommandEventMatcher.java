/*
 * Matcher for StopCommandEvent: an instanceof test answered synchronously, true for that type and
 * its subtypes and false for any other event.
 */
package com.garvidor.library;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import ru.nsk.kstatemachine.event.Event;
import ru.nsk.kstatemachine.event.EventMatcher;

/**
 * Matches by instanceof against the singleton StopCommandEvent type.
 */
public final class RestartingStopCommandEventMatcher implements EventMatcher<MessagingEvent.StopCommandEvent> {
   /**
    * Only returned by getEventClass; match decides by instanceof alone, whatever KClass the
    * constructor received.
    */
   private final KClass<MessagingEvent.StopCommandEvent> eventClass;

   public RestartingStopCommandEventMatcher(KClass<MessagingEvent.StopCommandEvent> eventClass) {
      this.eventClass = eventClass;
   }

   @Override
   public final KClass<MessagingEvent.StopCommandEvent> getEventClass() {
      return eventClass;
   }

   @Override
   public final Object match(Event value, Continuation<? super Boolean> continuation) {
      // Null throws from the parameter check.
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
      return value instanceof MessagingEvent.StopCommandEvent;
   }
}
