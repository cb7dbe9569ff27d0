package com.garvidor.library;

import dd.p_2;

import ed.l_2;
import ed.m_2;

import sb.c_2;

import sc.s_2;

public final class DisposingEntryAction extends m_2 implements p_2 {
   public final MessagingStateMachine client;

   public DisposingEntryAction(MessagingStateMachine client) {
      super(2);
      this.client = client;
   }

   @Override
   public final Object invoke(Object state, Object params) {
      this.invoke((DisposingState) state, (tg.v0_2) params);
      return s_2.a;
   }

   public final void invoke(DisposingState state, tg.v0_2 params) {
      l_2.f(state, "$this$onEntry");
      l_2.f(params, "it");
      c_2 disposable = this.client.safeguardDisposable;
      boolean active;
      // dispose is called only when the field is non-null and f() reports false.
      if (disposable != null && !disposable.f()) {
         active = true;
      } else {
         active = false;
      }

      if (active) {
         MessagingStateMachine machine = this.client;
         // The field is read again before the call rather than reusing the earlier value.
         c_2 current = machine.safeguardDisposable;
         if (current != null) {
            current.dispose();
         }
      }

      // DisposedEvent is sent on every entry, whether or not anything was disposed, and always
      // after the dispose step.
      this.client.dispatch(MessagingEvent.DisposedEvent.INSTANCE);
   }
}
