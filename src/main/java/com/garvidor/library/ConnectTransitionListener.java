/*
 * Transition listener that, whenever a transition fires, passes its triggering event on to the
 * owning MessagingStateMachine's static forwardEventToConsumer. onTriggered completes at once and
 * returns Unit.INSTANCE without suspending. onComplete adds nothing and uses the library's default
 * implementation.
 */
package com.garvidor.library;

import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import ru.nsk.kstatemachine.state.IState;
import ru.nsk.kstatemachine.transition.Transition;
import ru.nsk.kstatemachine.transition.TransitionParams;

public final class ConnectTransitionListener implements Transition.Listener {
    /**
     * The machine handed to forwardEventToConsumer with every triggered event.
     */
    public final MessagingStateMachine owner;

    public ConnectTransitionListener(MessagingStateMachine messagingStateMachine) {
        this.owner = messagingStateMachine;
    }

    @Override
    public final Object onTriggered(TransitionParams<?> transitionParams, Continuation<? super Unit> continuation) {
        Intrinsics.checkNotNullParameter(transitionParams, "transitionParams");
        // Forwards the value from getEvent() as a MessagingEvent. Any other type throws ClassCastException.
        MessagingStateMachine.forwardEventToConsumer(this.owner, (MessagingEvent) transitionParams.getEvent());
        return Unit.INSTANCE;
    }

    @Override
    public final Object onComplete(Set<? extends IState> activeStates, TransitionParams<?> transitionParams, Continuation<? super Unit> continuation) {
        // Kotlin interface defaults are reached from Java through DefaultImpls, so this call keeps
        // the library's stock onComplete behaviour.
        return Transition.Listener.DefaultImpls.onComplete(this, activeStates, transitionParams, continuation);
    }
}
