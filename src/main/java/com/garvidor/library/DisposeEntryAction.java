package com.garvidor.library;

import dd.p_2;

import ed.l_2;
import ed.m_2;

import sb.c_2;

import sc.s_2;

public final class DisposeEntryAction extends m_2 implements p_2 {
   public final MessagingStateMachine client;

   public DisposeEntryAction(MessagingStateMachine client) {
      super(2);
      this.client = client;
   }

   @Override
   public final Object invoke(Object state, Object params) {
      this.invoke((DisposedState) state, (tg.v0_2) params);
      return s_2.a;
   }

   /**
    * Unlike DisposingEntryAction, this only releases eventDisposable and dispatches nothing
    * afterwards.
    */
   public final void invoke(DisposedState state, tg.v0_2 params) {
      l_2.f(state, "$this$onEntry");
      l_2.f(params, "it");
      c_2 disposable = this.client.eventDisposable;
      boolean active;
      // dispose is skipped when the field is null or f() already reports true.
      if (disposable != null && !disposable.f()) {
         active = true;
      } else {
         active = false;
      }

      if (active) {
         MessagingStateMachine machine = this.client;
         c_2 current = machine.eventDisposable;
         if (current != null) {
            current.dispose();
         }
      }

   }
}
