/*
 * Entry action for StoppingState: on entry, it forwards Command.StopCommand.INSTANCE to the
 * MessagingStateMachine's command consumer, if one is set. The untyped invoke casts its arguments,
 * delegates and returns Unit.
 */
package com.garvidor.library;

import com.garvidor.library.ConnectionStateInput.Command;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import ru.nsk.kstatemachine.transition.TransitionParams;

import io.reactivex.functions.Consumer;

public final class StoppingEntryAction extends Lambda implements Function2 {
   public final MessagingStateMachine client;

   public StoppingEntryAction(MessagingStateMachine client) {
      super(2);
      this.client = client;
   }

   @Override
   public final Object invoke(Object state, Object params) {
      this.invoke((StoppingState) state, (TransitionParams) params);
      return Unit.INSTANCE;
   }

   public final void invoke(StoppingState state, TransitionParams params) {
      try {
         Intrinsics.checkNotNullParameter(state, "$this$onEntry");
         Intrinsics.checkNotNullParameter(params, "it");
         Consumer<Command> consumer = this.client.consumer;
         // If no consumer is set, the stop command is dropped silently.
         if (consumer != null) {
            consumer.accept(Command.StopCommand.INSTANCE);
         }
      } catch (Throwable thrown) {
         // Consumer.accept declares checked exceptions, and this passes them on unchanged instead
         // of wrapping them in a RuntimeException.
         throw rethrowUnchecked(thrown);
      }
   }

   // Rethrows any exception from the consumer without declaring it.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // T is erased, so the cast never fails at runtime.
      throw (T) thrown;
   }
}
