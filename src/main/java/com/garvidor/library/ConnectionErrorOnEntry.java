package com.garvidor.library;

import com.garvidor.library.exceptions.GarvidorConnectionError;

import dd.p_2;

import ed.l_2;
import ed.m_2;

import messaging.MessagingDelegate;

import sc.s_2;

public final class ConnectionErrorOnEntry extends m_2 implements p_2 {
    public final MessagingStateMachine owner;

    public ConnectionErrorOnEntry(MessagingStateMachine messagingStateMachine) {
        super(2);
        this.owner = messagingStateMachine;
    }

    @Override
    public final Object invoke(Object receiver, Object transition) {
        // This hook runs on entry to StoppedState. The receiver cast fails for any other state.
        StoppedState state = (StoppedState) receiver;
        tg.v0_2 transitionParams = (tg.v0_2) transition;
        l_2.f(state, "$this$onEntry");
        l_2.f(transitionParams, "it");
        // A new error with code 7 is created on every entry, even when no delegate exists to
        // receive it.
        GarvidorConnectionError error = new GarvidorConnectionError(7);
        MessagingDelegate delegate = this.owner.delegate;
        if (delegate != null) {
            delegate.onConnectionError(error);
        }
        return s_2.a;
    }
}
