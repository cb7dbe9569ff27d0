/*
 * Maps a retry attempt number to an Observable timer on the computation scheduler that waits the
 * square of that number in seconds, logging the delay first.
 */
package com.garvidor.library;

import app.util.Logger;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public final class RetryDelayFunction extends Lambda implements Function1 {
   public static final RetryDelayFunction INSTANCE = new RetryDelayFunction();

   public RetryDelayFunction() {
      super(1);
   }

   public static Observable retryDelay(int attempt) {
      // Quadratic backoff: attempt 1 waits 1 s, attempt 2 waits 4 s and attempt 3 waits 9 s; the
      // int product overflows past attempt 46340.
      int delaySeconds = attempt * attempt;
      Logger.debug("MessagingManager onStartSubscription delay retry by " + delaySeconds + " second(s)");
      return Observable.timer(delaySeconds, TimeUnit.SECONDS, Schedulers.computation());
   }

   @Override
   public final Object invoke(Object attempt) {
      return retryDelay(((Number) attempt).intValue());
   }
}
