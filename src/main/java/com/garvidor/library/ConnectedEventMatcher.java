/*
 * Tells the state machine whether an event is a MessagingEvent.ConnectedEvent, using a runtime
 * type test.
 */
package com.garvidor.library;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import ru.nsk.kstatemachine.event.Event;
import ru.nsk.kstatemachine.event.EventMatcher;

public final class ConnectedEventMatcher implements EventMatcher<MessagingEvent.ConnectedEvent> {
    /**
     * Returned by getEventClass; match does not read it and checks the type itself.
     */
    private final KClass<MessagingEvent.ConnectedEvent> eventClass;

    public ConnectedEventMatcher(KClass<MessagingEvent.ConnectedEvent> eventType) {
        this.eventClass = eventType;
    }

    @Override
    public final KClass<MessagingEvent.ConnectedEvent> getEventClass() {
        return eventClass;
    }

    @Override
    public final Object match(Event value, Continuation<? super Boolean> continuation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        // True for ConnectedEvent and any subclass, false for every other event; the boxed Boolean
        // is returned at once, without suspending.
        return value instanceof MessagingEvent.ConnectedEvent;
    }
}
