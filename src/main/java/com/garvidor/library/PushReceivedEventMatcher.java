/*
 * Tells the state machine whether an event is a MessagingEvent.PushReceivedEvent, using a runtime
 * type test.
 */
package com.garvidor.library;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import ru.nsk.kstatemachine.event.Event;
import ru.nsk.kstatemachine.event.EventMatcher;

public final class PushReceivedEventMatcher implements EventMatcher<MessagingEvent.PushReceivedEvent> {
    /**
     * Returned by getEventClass; match does not read it and decides by the runtime type.
     */
    private final KClass<MessagingEvent.PushReceivedEvent> eventClass;

    public PushReceivedEventMatcher(KClass<MessagingEvent.PushReceivedEvent> eventType) {
        this.eventClass = eventType;
    }

    @Override
    public final KClass<MessagingEvent.PushReceivedEvent> getEventClass() {
        return eventClass;
    }

    @Override
    public final Object match(Event value, Continuation<? super Boolean> continuation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        // True for PushReceivedEvent and its subclasses, false otherwise; the boxed Boolean is
        // returned without suspending.
        return value instanceof MessagingEvent.PushReceivedEvent;
    }
}
