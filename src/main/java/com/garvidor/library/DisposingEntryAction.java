/*
 * Entry action for DisposingState: it disposes the MessagingStateMachine's safeguardDisposable if
 * that is still live, then dispatches MessagingEvent.DisposedEvent back into the same machine. The
 * untyped invoke casts its arguments, delegates to the typed overload and returns Unit.
 */
package com.garvidor.library;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import ru.nsk.kstatemachine.transition.TransitionParams;

public final class DisposingEntryAction extends Lambda implements Function2 {
   public final MessagingStateMachine client;

   public DisposingEntryAction(MessagingStateMachine client) {
      super(2);
      this.client = client;
   }

   @Override
   public final Object invoke(Object state, Object params) {
      this.invoke((DisposingState) state, (TransitionParams) params);
      return Unit.INSTANCE;
   }

   public final void invoke(DisposingState state, TransitionParams params) {
      Intrinsics.checkNotNullParameter(state, "$this$onEntry");
      Intrinsics.checkNotNullParameter(params, "it");
      Disposable disposable = this.client.safeguardDisposable;
      boolean active;
      // dispose is called only when the field is non-null and isDisposed() reports false.
      if (disposable != null && !disposable.isDisposed()) {
         active = true;
      } else {
         active = false;
      }

      if (active) {
         // The field is re-read so dispose acts on its current value; a null at this point means
         // nothing is disposed.
         Disposable current = this.client.safeguardDisposable;
         if (current != null) {
            current.dispose();
         }
      }

      // Runs whether or not anything was disposed, and only after disposal, so handlers of
      // DisposedEvent see the subscription already released.
      this.client.dispatch(MessagingEvent.DisposedEvent.INSTANCE);
   }
}
