/*
 * Transition listener that, when triggered, passes the triggering event to the static
 * MessagingStateMachine.forwardEventToConsumer together with the machine given at construction.
 * onTriggered finishes synchronously and returns Unit, never using the continuation. onComplete
 * reaches the interface's default body through DefaultImpls and adds nothing of its own.
 */
package com.garvidor.library;

import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import ru.nsk.kstatemachine.state.IState;
import ru.nsk.kstatemachine.transition.Transition;
import ru.nsk.kstatemachine.transition.TransitionParams;

public final class StartCommandTransitionListener implements Transition.Listener {
   public final MessagingStateMachine client;

   public StartCommandTransitionListener(MessagingStateMachine client) {
      this.client = client;
   }

   @Override
   public final Object onTriggered(TransitionParams<?> transitionParams, Continuation<? super Unit> continuation) {
      // Null params throw before the event is read.
      Intrinsics.checkNotNullParameter(transitionParams, "transitionParams");
      // Forwards the triggering event. A value that is not a MessagingEvent fails the cast with
      // ClassCastException.
      MessagingStateMachine.forwardEventToConsumer(this.client, (MessagingEvent) transitionParams.getEvent());
      return Unit.INSTANCE;
   }

   @Override
   public final Object onComplete(Set<? extends IState> activeStates, TransitionParams<?> transitionParams, Continuation<? super Unit> continuation) {
      return Transition.Listener.DefaultImpls.onComplete(this, activeStates, transitionParams, continuation);
   }
}
