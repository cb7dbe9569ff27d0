/*
 * Tells the state machine whether an event is a MessagingEvent.DisposeRequestedEvent, using a
 * runtime type test.
 */
package com.garvidor.library;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import ru.nsk.kstatemachine.event.Event;
import ru.nsk.kstatemachine.event.EventMatcher;

public final class DisposeRequestedEventMatcher implements EventMatcher<MessagingEvent.DisposeRequestedEvent> {
    /**
     * Returned by getEventClass; match does not read it and checks the runtime type directly.
     */
    private final KClass<MessagingEvent.DisposeRequestedEvent> eventClass;

    public DisposeRequestedEventMatcher(KClass<MessagingEvent.DisposeRequestedEvent> eventType) {
        this.eventClass = eventType;
    }

    @Override
    public final KClass<MessagingEvent.DisposeRequestedEvent> getEventClass() {
        return eventClass;
    }

    @Override
    public final Object match(Event value, Continuation<? super Boolean> continuation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        // True for DisposeRequestedEvent or a subclass, false for every other event; the boxed
        // result is returned without suspending.
        return value instanceof MessagingEvent.DisposeRequestedEvent;
    }
}
