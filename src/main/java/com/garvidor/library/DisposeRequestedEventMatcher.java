package com.garvidor.library;

import kd.b_2;

import tg.j_2;
import tg.l_2;

public final class DisposeRequestedEventMatcher extends l_2<ClientEvent.DisposeRequestedEvent> {
    public DisposeRequestedEventMatcher(b_2 eventType) {
        super(eventType);
    }

    @Override
    public final boolean a(j_2 value) {
        ed.l_2.f(value, "value");
        // Accepts DisposeRequestedEvent instances, including subclasses. Every other event type
        // does not match.
        return value instanceof ClientEvent.DisposeRequestedEvent;
    }
}
