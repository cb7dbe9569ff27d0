package com.garvidor.library;

import kd.b_2;

import tg.j_2;
import tg.l_2;

public final class AuthErrorFilter extends l_2<MessagingEvent.AuthenticationErrorEvent> {

    public AuthErrorFilter(b_2 core) {
        super(core);
    }

    /**
     * Matches only authentication error events and rejects every other state.
     */
    @Override public final boolean a(j_2 state) {
        return state instanceof MessagingEvent.AuthenticationErrorEvent;
    }
}
