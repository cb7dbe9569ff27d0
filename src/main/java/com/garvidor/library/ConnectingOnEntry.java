/*
 * Entry hook for ConnectingState that notifies the owning machine's MessagingDelegate that a
 * connection attempt has started. The hook receives the entered state and the transition
 * parameters.
 */
package com.garvidor.library;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import api.MessagingDelegate;

import kotlin.Unit;

import ru.nsk.kstatemachine.transition.TransitionParams;

public final class ConnectingOnEntry extends Lambda implements Function2 {
    public final MessagingStateMachine owner;

    public ConnectingOnEntry(MessagingStateMachine messagingStateMachine) {
        super(2);
        this.owner = messagingStateMachine;
    }

    @Override
    public final Object invoke(Object receiver, Object transition) {
        // Only a ConnectingState receiver is accepted; any other type throws ClassCastException.
        ConnectingState state = (ConnectingState) receiver;
        TransitionParams transitionParams = (TransitionParams) transition;
        Intrinsics.checkNotNullParameter(state, "$this$onEntry");
        Intrinsics.checkNotNullParameter(transitionParams, "it");
        // Taken from the machine at entry time, so the delegate current at that moment is the one
        // notified.
        MessagingDelegate delegate = this.owner.delegate;
        // With a null delegate the onConnecting notice is skipped, and the hook still returns
        // Unit.INSTANCE.
        if (delegate != null) {
            delegate.onConnecting();
        }
        return Unit.INSTANCE;
    }
}
