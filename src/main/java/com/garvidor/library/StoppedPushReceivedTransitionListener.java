/*
 * Transition listener tied to one MessagingStateMachine, given at construction. When its
 * transition fires, it calls the static scheduleWorkIfNeeded with that machine and the triggering
 * event, then returns Unit at once, leaving the continuation unused. onComplete defers to
 * Transition.Listener.DefaultImpls, so completion runs only the interface's default body.
 */
package com.garvidor.library;

import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import ru.nsk.kstatemachine.state.IState;
import ru.nsk.kstatemachine.transition.Transition;
import ru.nsk.kstatemachine.transition.TransitionParams;

public final class StoppedPushReceivedTransitionListener implements Transition.Listener {
    public final MessagingStateMachine owner;

    public StoppedPushReceivedTransitionListener(MessagingStateMachine messagingStateMachine) {
        this.owner = messagingStateMachine;
    }

    @Override
    public final Object onTriggered(TransitionParams<?> transitionParams, Continuation<? super Unit> continuation) {
        // Null params throw here rather than at getEvent.
        Intrinsics.checkNotNullParameter(transitionParams, "transitionParams");
        // Passes the value from getEvent(), cast to MessagingEvent, to scheduleWorkIfNeeded. Other types throw
        // ClassCastException.
        MessagingStateMachine.scheduleWorkIfNeeded(this.owner, (MessagingEvent) transitionParams.getEvent());
        return Unit.INSTANCE;
    }

    @Override
    public final Object onComplete(Set<? extends IState> activeStates, TransitionParams<?> transitionParams, Continuation<? super Unit> continuation) {
        return Transition.Listener.DefaultImpls.onComplete(this, activeStates, transitionParams, continuation);
    }
}
