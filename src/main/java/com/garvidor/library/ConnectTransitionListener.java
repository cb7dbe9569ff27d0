package com.garvidor.library;

import ed.l_2;

public final class ConnectTransitionListener implements tg.q0_2.a_2 {
    public final MessagingStateMachine owner;

    public ConnectTransitionListener(MessagingStateMachine messagingStateMachine) {
        this.owner = messagingStateMachine;
    }

    @Override
    public final void a(tg.v0_2<?> transitionParams) {
        l_2.f(transitionParams, "transitionParams");
        // Forwards the value from c() as a ClientEvent. Any other type throws ClassCastException.
        MessagingStateMachine.forwardEventToConsumer(this.owner, (ClientEvent) transitionParams.c());
    }
}
