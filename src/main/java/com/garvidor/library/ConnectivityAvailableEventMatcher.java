package com.garvidor.library;

import kd.b_2;

import tg.j_2;
import tg.l_2;

public final class ConnectivityAvailableEventMatcher extends l_2<ClientEvent.ConnectivityAvailableEvent> {
    public ConnectivityAvailableEventMatcher(b_2 eventType) {
        super(eventType);
    }

    @Override
    public final boolean a(j_2 value) {
        ed.l_2.f(value, "value");
        // Accepts ConnectivityAvailableEvent and its subclasses. Every other event type is
        // rejected.
        return value instanceof ClientEvent.ConnectivityAvailableEvent;
    }
}
