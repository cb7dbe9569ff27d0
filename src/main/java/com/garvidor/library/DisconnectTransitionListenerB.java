package com.garvidor.library;

import ed.l_2;

public final class DisconnectTransitionListenerB implements tg.q0_2.a_2 {
    public final MessagingStateMachine owner;

    public DisconnectTransitionListenerB(MessagingStateMachine messagingStateMachine) {
        this.owner = messagingStateMachine;
    }

    @Override
    public final void a(tg.v0_2<?> transitionParams) {
        l_2.f(transitionParams, "transitionParams");
        // Passes the value from c(), cast to ClientEvent, to connectIfNeeded. Other types throw
        // ClassCastException.
        MessagingStateMachine.connectIfNeeded(this.owner, (ClientEvent) transitionParams.c());
    }
}
