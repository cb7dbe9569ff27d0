/*
 * Tells the state machine whether an event is a MessagingEvent.ConnectivityAvailableEvent, using a
 * runtime type test.
 */
package com.garvidor.library;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import ru.nsk.kstatemachine.event.Event;
import ru.nsk.kstatemachine.event.EventMatcher;

public final class ConnectivityAvailableEventMatcher implements EventMatcher<MessagingEvent.ConnectivityAvailableEvent> {
    /**
     * Returned by getEventClass; match does not read it and checks the runtime type directly.
     */
    private final KClass<MessagingEvent.ConnectivityAvailableEvent> eventClass;

    public ConnectivityAvailableEventMatcher(KClass<MessagingEvent.ConnectivityAvailableEvent> eventType) {
        this.eventClass = eventType;
    }

    @Override
    public final KClass<MessagingEvent.ConnectivityAvailableEvent> getEventClass() {
        return eventClass;
    }

    @Override
    public final Object match(Event value, Continuation<? super Boolean> continuation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        // True for ConnectivityAvailableEvent or a subclass, false for every other event; the
        // boxed Boolean is returned without suspending.
        return value instanceof MessagingEvent.ConnectivityAvailableEvent;
    }
}
