/*
 * Tells the state machine whether an event is a MessagingEvent.ConnectingEvent, using a runtime
 * type test.
 */
package com.garvidor.library;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import ru.nsk.kstatemachine.event.Event;
import ru.nsk.kstatemachine.event.EventMatcher;

public final class ConnectingEventMatcher implements EventMatcher<MessagingEvent.ConnectingEvent> {
    /**
     * Returned by getEventClass; match does not read it and checks the type itself.
     */
    private final KClass<MessagingEvent.ConnectingEvent> eventClass;

    public ConnectingEventMatcher(KClass<MessagingEvent.ConnectingEvent> eventType) {
        this.eventClass = eventType;
    }

    @Override
    public final KClass<MessagingEvent.ConnectingEvent> getEventClass() {
        return eventClass;
    }

    @Override
    public final Object match(Event value, Continuation<? super Boolean> continuation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        // True for ConnectingEvent or a subclass, false otherwise; the result is returned directly
        // as a boxed Boolean without suspending.
        return value instanceof MessagingEvent.ConnectingEvent;
    }
}
