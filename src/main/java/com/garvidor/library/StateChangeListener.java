package com.garvidor.library;

import tg.q0_2;
import tg.v0_2;

public final class StateChangeListener implements q0_2.a_2 {

    public final MessagingStateMachine owner;

    public StateChangeListener(MessagingStateMachine machine) {
        owner = machine;
    }

    /**
     * Forwards each transition's event to connectIfNeeded. The cast assumes every event is a
     * MessagingEvent.
     */
    @Override public final void a(v0_2<?> transition) {
        MessagingStateMachine.connectIfNeeded(owner, (MessagingEvent) transition.c());
    }
}
