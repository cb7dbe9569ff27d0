/*
 * Entry action for DisposedState: when the state is entered, it releases the
 * MessagingStateMachine's stateDisposable if that is still live. The generic invoke casts its two
 * arguments, delegates to the typed overload, and then returns Unit as a Function2 must.
 */
package com.garvidor.library;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import ru.nsk.kstatemachine.transition.TransitionParams;

public final class DisposeEntryAction extends Lambda implements Function2 {
   public final MessagingStateMachine client;

   public DisposeEntryAction(MessagingStateMachine client) {
      super(2);
      this.client = client;
   }

   @Override
   public final Object invoke(Object state, Object params) {
      this.invoke((DisposedState) state, (TransitionParams) params);
      return Unit.INSTANCE;
   }

   /**
    * Unlike DisposingEntryAction, this only releases stateDisposable and dispatches nothing
    * afterwards.
    */
   public final void invoke(DisposedState state, TransitionParams params) {
      Intrinsics.checkNotNullParameter(state, "$this$onEntry");
      Intrinsics.checkNotNullParameter(params, "it");
      Disposable disposable = this.client.stateDisposable;
      boolean active;
      // dispose is skipped when the field is null or isDisposed() already reports true.
      if (disposable != null && !disposable.isDisposed()) {
         active = true;
      } else {
         active = false;
      }

      if (active) {
         // The field is re-read rather than reusing disposable, so dispose goes to whatever the
         // field holds at this moment, and a null there is skipped.
         Disposable current = this.client.stateDisposable;
         if (current != null) {
            current.dispose();
         }
      }

   }
}
