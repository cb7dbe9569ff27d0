/*
 * Entry hook for ConnectedState that tells the owning machine's MessagingDelegate the connection
 * is up. The state machine calls it with the state as receiver and the transition parameters.
 */
package com.garvidor.library;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import api.MessagingDelegate;

import kotlin.Unit;

import ru.nsk.kstatemachine.transition.TransitionParams;

public final class ConnectedOnEntry extends Lambda implements Function2 {
    public final MessagingStateMachine owner;

    public ConnectedOnEntry(MessagingStateMachine messagingStateMachine) {
        super(2);
        this.owner = messagingStateMachine;
    }

    @Override
    public final Object invoke(Object receiver, Object transition) {
        // The receiver must be a ConnectedState; any other state throws ClassCastException before
        // the null checks run.
        ConnectedState state = (ConnectedState) receiver;
        TransitionParams transitionParams = (TransitionParams) transition;
        Intrinsics.checkNotNullParameter(state, "$this$onEntry");
        Intrinsics.checkNotNullParameter(transitionParams, "it");
        // Read on each entry, so a delegate set or cleared later on the machine is respected.
        MessagingDelegate delegate = this.owner.delegate;
        // The delegate may be null. Entering ConnectedState then notifies no one, and the hook
        // still returns Unit.INSTANCE.
        if (delegate != null) {
            delegate.onConnected();
        }
        return Unit.INSTANCE;
    }
}
