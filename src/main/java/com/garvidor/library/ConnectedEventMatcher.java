package com.garvidor.library;

import kd.b_2;

import tg.j_2;
import tg.l_2;

public final class ConnectedEventMatcher extends l_2<ClientEvent.ConnectedEvent> {
    public ConnectedEventMatcher(b_2 eventType) {
        super(eventType);
    }

    @Override
    public final boolean a(j_2 value) {
        ed.l_2.f(value, "value");
        // Accepts only ConnectedEvent instances, including subclasses. Other events do not match.
        return value instanceof ClientEvent.ConnectedEvent;
    }
}
