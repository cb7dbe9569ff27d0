package com.garvidor.library;

import ed.l_2;

public final class StateTransitionListener implements tg.q0_2.a_2 {
   public final MessagingStateMachine client;

   public StateTransitionListener(MessagingStateMachine client) {
      this.client = client;
   }

   @Override
   public final void a(tg.v0_2<?> transitionParams) {
      l_2.f(transitionParams, "transitionParams");
      // Assumes the transition data is a MessagingEvent. Any other type raises ClassCastException.
      MessagingStateMachine.connectIfNeeded(this.client, (MessagingEvent) transitionParams.c());
   }
}
