/*
 * Tells the state machine whether an event is a MessagingEvent.StoppedEvent; it matches in the
 * same way as StoppedEventMatcher.
 */
package com.garvidor.library;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import ru.nsk.kstatemachine.event.Event;
import ru.nsk.kstatemachine.event.EventMatcher;

public final class StoppedEventMatcher2 implements EventMatcher<MessagingEvent.StoppedEvent> {
    /**
     * Returned by getEventClass; match does not read it and checks the type itself.
     */
    private final KClass<MessagingEvent.StoppedEvent> eventClass;

    public StoppedEventMatcher2(KClass<MessagingEvent.StoppedEvent> eventType) {
        this.eventClass = eventType;
    }

    @Override
    public final KClass<MessagingEvent.StoppedEvent> getEventClass() {
        return eventClass;
    }

    @Override
    public final Object match(Event value, Continuation<? super Boolean> continuation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        // True for StoppedEvent and subclasses, false for other events; the result is returned
        // without suspending.
        return value instanceof MessagingEvent.StoppedEvent;
    }
}
