/*
 * Tells the state machine whether an event is a MessagingEvent.DisconnectedEvent, using a runtime
 * type test.
 */
package com.garvidor.library;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import ru.nsk.kstatemachine.event.Event;
import ru.nsk.kstatemachine.event.EventMatcher;

public final class DisconnectedEventMatcher implements EventMatcher<MessagingEvent.DisconnectedEvent> {
    /**
     * Returned by getEventClass; match does not read it and decides by the runtime type.
     */
    private final KClass<MessagingEvent.DisconnectedEvent> eventClass;

    public DisconnectedEventMatcher(KClass<MessagingEvent.DisconnectedEvent> eventType) {
        this.eventClass = eventType;
    }

    @Override
    public final KClass<MessagingEvent.DisconnectedEvent> getEventClass() {
        return eventClass;
    }

    @Override
    public final Object match(Event value, Continuation<? super Boolean> continuation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        // True for DisconnectedEvent and its subclasses, false otherwise; the result is returned
        // at once as a boxed Boolean.
        return value instanceof MessagingEvent.DisconnectedEvent;
    }
}
