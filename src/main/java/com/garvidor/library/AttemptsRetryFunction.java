/*
 * Turns a stream of retry attempts into a stream of delays for a retry handler. retryWithDelay
 * pairs each incoming attempt with the numbers 1 and 2 and combines each pair through
 * RetryCountCheck. It then maps the combined Integer through RetryDelayMapper to a timer lasting
 * that value squared, in seconds. INSTANCE lets callers share one object, and invoke only casts
 * its argument and delegates.
 */
package com.garvidor.library;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

public final class AttemptsRetryFunction extends Lambda implements Function1 {
   public static final AttemptsRetryFunction INSTANCE = new AttemptsRetryFunction();

   public AttemptsRetryFunction() {
      super(1);
   }

   public static final Integer applyZip(Function2 function, Object first, Object second) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      return (Integer) function.invoke(first, second);
   }

   public static final org.reactivestreams.Publisher applyMap(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      return (org.reactivestreams.Publisher) function.invoke(value);
   }

   public static Flowable retryWithDelay(Flowable attempts) {
      Intrinsics.checkNotNullParameter(attempts, "attempts");
      // Only two values are emitted, so the zipped stream completes once two attempts have been
      // paired, and a third attempt gets no delay.
      Flowable range = Flowable.range(1, 2);
      Function2 zipper = RetryCountCheck.INSTANCE;
      Flowable retryCount = attempts.zipWith(range, (first, second) -> applyZip(zipper, first, second));
      Function1 delayMapper = RetryDelayMapper.INSTANCE;
      return retryCount.flatMap(count -> applyMap(delayMapper, count));
   }

   @Override
   public final Object invoke(Object attempts) {
      return retryWithDelay((Flowable) attempts);
   }
}
