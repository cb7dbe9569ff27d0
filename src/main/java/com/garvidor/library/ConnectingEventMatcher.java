package com.garvidor.library;

import kd.b_2;

import tg.j_2;
import tg.l_2;

public final class ConnectingEventMatcher extends l_2<ClientEvent.ConnectingEvent> {
    public ConnectingEventMatcher(b_2 eventType) {
        super(eventType);
    }

    @Override
    public final boolean a(j_2 value) {
        ed.l_2.f(value, "value");
        // Accepts only ConnectingEvent instances, including subclasses. Other events do not match.
        return value instanceof ClientEvent.ConnectingEvent;
    }
}
