/*
 * Entry hook, cast to run on StoppedState, that reports a connection error to the owning machine's
 * MessagingDelegate. It always builds a GarvidorConnectionError carrying the
 * SERVICE_STOPPED_AS_REQUESTED code, whatever transition led here.
 */
package com.garvidor.library;

import com.garvidor.library.exceptions.GarvidorConnectionError;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import api.MessagingDelegate;

import kotlin.Unit;

import ru.nsk.kstatemachine.transition.TransitionParams;

public final class ConnectionErrorOnEntry extends Lambda implements Function2 {
    public final MessagingStateMachine owner;

    public ConnectionErrorOnEntry(MessagingStateMachine messagingStateMachine) {
        super(2);
        this.owner = messagingStateMachine;
    }

    @Override
    public final Object invoke(Object receiver, Object transition) {
        // The receiver must be a StoppedState; any other state type throws ClassCastException.
        StoppedState state = (StoppedState) receiver;
        TransitionParams transitionParams = (TransitionParams) transition;
        Intrinsics.checkNotNullParameter(state, "$this$onEntry");
        Intrinsics.checkNotNullParameter(transitionParams, "it");
        // The error object is built before the delegate check, so it is created even when no
        // delegate is set and nothing is notified.
        GarvidorConnectionError error = new GarvidorConnectionError(GarvidorConnectionError.SERVICE_STOPPED_AS_REQUESTED);
        MessagingDelegate delegate = this.owner.delegate;
        // With a null delegate the error is dropped and the hook still returns Unit.INSTANCE.
        if (delegate != null) {
            delegate.onConnectionError(error);
        }
        return Unit.INSTANCE;
    }
}
