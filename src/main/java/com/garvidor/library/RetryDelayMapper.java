package com.garvidor.library;

import dd.l_2;

import ed.m_2;

import java.util.concurrent.TimeUnit;

import ob.f_2;

public final class RetryDelayMapper extends m_2 implements l_2 {
   public static final RetryDelayMapper INSTANCE = new RetryDelayMapper();

   public RetryDelayMapper() {
      super(1);
   }

   @Override
   public final Object invoke(Object attempt) {
      int count = ((Number) attempt).intValue();
      // The delay is the attempt number squared, in seconds: attempt 1 waits 1 s, 2 waits 4 s, 3
      // waits 9 s.
      return f_2.c0(count * count, TimeUnit.SECONDS, nc.a_2.a());
   }
}
