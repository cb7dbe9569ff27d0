package com.garvidor.library;

import app.util.b_2;

import dd.l_2;

import ed.m_2;

import java.util.concurrent.TimeUnit;

import ob.o_2;

public final class RetryDelayFunction extends m_2 implements l_2 {
   public static final RetryDelayFunction INSTANCE = new RetryDelayFunction();

   public RetryDelayFunction() {
      super(1);
   }

   /**
    * Same quadratic schedule as RetryDelayMapper, but it logs first. For example, attempt 3 logs 9
    * and waits 9 seconds.
    */
   public static o_2 retryDelay(int attempt) {
      int delaySeconds = attempt * attempt;
      b_2.a("MessagingManager onStartSubscription delay retry by " + delaySeconds + " second(s)");
      return o_2.L0(delaySeconds, TimeUnit.SECONDS, nc.a_2.a());
   }

   @Override
   public final Object invoke(Object attempt) {
      return retryDelay(((Number) attempt).intValue());
   }
}
