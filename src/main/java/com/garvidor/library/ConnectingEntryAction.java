package com.garvidor.library;

import com.garvidor.library.ConnectionStateInput.Command;

import dd.p_2;

import ed.l_2;
import ed.m_2;

import sc.s_2;

import ub.e_2;

/**
 * Entry action typed for StoppingState. On entry it sends StopCommand to the machine's consumer.
 */
public final class ConnectingEntryAction extends m_2 implements p_2 {
   public final MessagingStateMachine client;

   public ConnectingEntryAction(MessagingStateMachine client) {
      super(2);
      this.client = client;
   }

   @Override
   public final Object invoke(Object state, Object params) {
      this.invoke((StoppingState) state, (tg.v0_2) params);
      return s_2.a;
   }

   public final void invoke(StoppingState state, tg.v0_2 params) {
      try {
         l_2.f(state, "$this$onEntry");
         l_2.f(params, "it");
         e_2<Command> consumer = this.client.consumer;
         // When no consumer is set, entering the state sends nothing and does not fail.
         if (consumer != null) {
            consumer.accept(Command.StopCommand.INSTANCE);
         }
      } catch (Throwable thrown) {
         // The throwable propagates unwrapped. The throw keyword is only there to satisfy the
         // compiler.
         throw rethrowUnchecked(thrown);
      }
   }

   // Rethrows any exception from the consumer without declaring it.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The cast to T is erased, so any Throwable, checked or not, leaves here unchanged.
      throw (T) thrown;
   }
}
