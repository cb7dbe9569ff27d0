package com.garvidor.library;

import kd.b_2;

import tg.j_2;
import tg.l_2;

public final class StoppedEventMatcher extends l_2<ClientEvent.StoppedEvent> {
    public StoppedEventMatcher(b_2 eventType) {
        super(eventType);
    }

    @Override
    public final boolean a(j_2 value) {
        ed.l_2.f(value, "value");
        // Accepts only StoppedEvent instances, including subclasses. Other events do not match.
        return value instanceof ClientEvent.StoppedEvent;
    }
}
