/*
 * Flowable counterpart of RetryDelayFunction: it turns an attempt number into a timer on the
 * computation scheduler lasting that number squared in seconds, without logging.
 */
package com.garvidor.library;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

public final class RetryDelayMapper extends Lambda implements Function1 {
   public static final RetryDelayMapper INSTANCE = new RetryDelayMapper();

   public RetryDelayMapper() {
      super(1);
   }

   @Override
   public final Object invoke(Object attempt) {
      int count = ((Number) attempt).intValue();
      // For example, attempt 2 gives a 4-second timer.
      return Flowable.timer(count * count, TimeUnit.SECONDS, Schedulers.computation());
   }
}
