/*
 * Tells the state machine whether an event is a MessagingEvent.StopCommandEvent, using a runtime
 * type test.
 */
package com.garvidor.library;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import ru.nsk.kstatemachine.event.Event;
import ru.nsk.kstatemachine.event.EventMatcher;

public final class StopCommandEventMatcher implements EventMatcher<MessagingEvent.StopCommandEvent> {
    /**
     * Returned by getEventClass; match does not read it and checks the type itself.
     */
    private final KClass<MessagingEvent.StopCommandEvent> eventClass;

    public StopCommandEventMatcher(KClass<MessagingEvent.StopCommandEvent> eventType) {
        this.eventClass = eventType;
    }

    @Override
    public final KClass<MessagingEvent.StopCommandEvent> getEventClass() {
        return eventClass;
    }

    @Override
    public final Object match(Event value, Continuation<? super Boolean> continuation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        // True for StopCommandEvent or a subclass, false for every other event; returned directly
        // without suspending.
        return value instanceof MessagingEvent.StopCommandEvent;
    }
}
