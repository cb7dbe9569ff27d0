/*
 * Matches state-machine events by runtime type: getEventClass returns the class given to the
 * constructor, while match ignores that class and tests the event with instanceof.
 */
package com.garvidor.library;

import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import ru.nsk.kstatemachine.event.Event;
import ru.nsk.kstatemachine.event.EventMatcher;

public final class AuthErrorFilter implements EventMatcher<MessagingEvent.AuthenticationErrorEvent> {

    private final KClass<MessagingEvent.AuthenticationErrorEvent> eventClass;


    public AuthErrorFilter(KClass<MessagingEvent.AuthenticationErrorEvent> core) {
        this.eventClass = core;
    }

    @Override
    public final KClass<MessagingEvent.AuthenticationErrorEvent> getEventClass() {
        return eventClass;
    }

    @Override public final Object match(Event state, Continuation<? super Boolean> continuation) {
        // Returns the Boolean directly instead of suspending, so the continuation is never used.
        return state instanceof MessagingEvent.AuthenticationErrorEvent;
    }
}
