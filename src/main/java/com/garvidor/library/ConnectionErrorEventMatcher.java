/*
 * Tells the state machine whether an event is a MessagingEvent.ConnectionErrorEvent, using a
 * runtime type test.
 */
package com.garvidor.library;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import ru.nsk.kstatemachine.event.Event;
import ru.nsk.kstatemachine.event.EventMatcher;

public final class ConnectionErrorEventMatcher implements EventMatcher<MessagingEvent.ConnectionErrorEvent> {
    /**
     * Returned by getEventClass; match does not read it and decides by the runtime type.
     */
    private final KClass<MessagingEvent.ConnectionErrorEvent> eventClass;

    public ConnectionErrorEventMatcher(KClass<MessagingEvent.ConnectionErrorEvent> eventType) {
        this.eventClass = eventType;
    }

    @Override
    public final KClass<MessagingEvent.ConnectionErrorEvent> getEventClass() {
        return eventClass;
    }

    @Override
    public final Object match(Event value, Continuation<? super Boolean> continuation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        // True for ConnectionErrorEvent and its subclasses, false for every other event; the boxed
        // result is returned without suspending.
        return value instanceof MessagingEvent.ConnectionErrorEvent;
    }
}
