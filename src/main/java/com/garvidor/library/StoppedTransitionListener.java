package com.garvidor.library;

import ed.l_2;

public final class StoppedTransitionListener implements tg.q0_2.a_2 {
   public final MessagingStateMachine client;

   public StoppedTransitionListener(MessagingStateMachine client) {
      this.client = client;
   }

   @Override
   public final void a(tg.v0_2<?> transitionParams) {
      l_2.f(transitionParams, "transitionParams");
      // Forwards the triggering event. A value that is not a MessagingEvent fails the cast with
      // ClassCastException.
      MessagingStateMachine.forwardEventToConsumer(this.client, (MessagingEvent) transitionParams.c());
   }
}
