package com.garvidor.library;

import dd.p_2;

import ed.l_2;
import ed.m_2;

import messaging.MessagingDelegate;

import sc.s_2;

public final class DisconnectOnEntry extends m_2 implements p_2 {
    public final MessagingStateMachine owner;

    public DisconnectOnEntry(MessagingStateMachine messagingStateMachine) {
        super(2);
        this.owner = messagingStateMachine;
    }

    @Override
    public final Object invoke(Object receiver, Object transition) {
        // This hook runs on entry to ConnectingState. The receiver cast fails for any other state.
        ConnectingState state = (ConnectingState) receiver;
        tg.v0_2 transitionParams = (tg.v0_2) transition;
        l_2.f(state, "$this$onEntry");
        l_2.f(transitionParams, "it");
        MessagingDelegate delegate = this.owner.delegate;
        // With a null delegate the onConnecting notice is skipped, and the hook still returns
        // s_2.a.
        if (delegate != null) {
            delegate.onConnecting();
        }
        return s_2.a;
    }
}
