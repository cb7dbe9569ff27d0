package com.garvidor.library;

import dd.p_2;

import ed.l_2;
import ed.m_2;

import messaging.MessagingDelegate;

import sc.s_2;

public final class ConnectedOnEntry extends m_2 implements p_2 {
    public final MessagingStateMachine owner;

    public ConnectedOnEntry(MessagingStateMachine messagingStateMachine) {
        super(2);
        this.owner = messagingStateMachine;
    }

    @Override
    public final Object invoke(Object receiver, Object transition) {
        ConnectedState state = (ConnectedState) receiver;
        tg.v0_2 transitionParams = (tg.v0_2) transition;
        l_2.f(state, "$this$onEntry");
        l_2.f(transitionParams, "it");
        MessagingDelegate delegate = this.owner.delegate;
        // The delegate may be null. Entering ConnectedState then notifies no one, and the hook
        // still returns s_2.a.
        if (delegate != null) {
            delegate.onConnected();
        }
        return s_2.a;
    }
}
