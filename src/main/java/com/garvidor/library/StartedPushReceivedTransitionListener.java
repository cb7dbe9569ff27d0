/*
 * Transition listener built with one MessagingStateMachine. It calls the static
 * scheduleWorkIfNeeded with that machine and the triggering event, then returns Unit without
 * suspending. A null transition fails with NullPointerException at getEvent, as no parameter check
 * precedes it. onComplete keeps the interface's default behaviour through DefaultImpls.
 */
package com.garvidor.library;

import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.nsk.kstatemachine.state.IState;
import ru.nsk.kstatemachine.transition.Transition;
import ru.nsk.kstatemachine.transition.TransitionParams;

public final class StartedPushReceivedTransitionListener implements Transition.Listener {

    public final MessagingStateMachine owner;

    public StartedPushReceivedTransitionListener(MessagingStateMachine machine) {
        owner = machine;
    }

    /**
     * Forwards each transition's event to scheduleWorkIfNeeded. The cast assumes every event is a
     * MessagingEvent.
     */
    @Override public final Object onTriggered(TransitionParams<?> transition, Continuation<? super Unit> continuation) {
        MessagingStateMachine.scheduleWorkIfNeeded(owner, (MessagingEvent) transition.getEvent());
        return Unit.INSTANCE;
    }

    @Override
    public final Object onComplete(Set<? extends IState> activeStates, TransitionParams<?> transitionParams, Continuation<? super Unit> continuation) {
        return Transition.Listener.DefaultImpls.onComplete(this, activeStates, transitionParams, continuation);
    }
}
