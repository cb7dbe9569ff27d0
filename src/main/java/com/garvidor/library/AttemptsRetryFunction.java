package com.garvidor.library;

import dd.l_2;
import dd.p_2;

import ed.m_2;

import ob.f_2;

public final class AttemptsRetryFunction extends m_2 implements l_2 {
   public static final AttemptsRetryFunction INSTANCE = new AttemptsRetryFunction();

   public AttemptsRetryFunction() {
      super(1);
   }

   /**
    * Typed bridge that lets the lambdas below call the untyped function objects.
    */
   public static final Integer applyZip(p_2 function, Object first, Object second) {
      ed.l_2.f(function, "$tmp0");
      return (Integer) function.invoke(first, second);
   }

   public static final og.a_2 applyMap(l_2 function, Object value) {
      ed.l_2.f(function, "$tmp0");
      return (og.a_2) function.invoke(value);
   }

   /**
    * Pairs each element of attempts with one from range through RetryCountCheck. Each result is
    * then mapped through RetryDelayMapper, which squares it into seconds.
    */
   public static f_2 retryWithDelay(f_2 attempts) {
      ed.l_2.f(attempts, "attempts");
      f_2 range = f_2.R(1, 2);
      p_2 zipper = RetryCountCheck.INSTANCE;
      f_2 retryCount = attempts.i0(range, (first, second) -> applyZip(zipper, first, second));
      l_2 delayMapper = RetryDelayMapper.INSTANCE;
      return retryCount.C(count -> applyMap(delayMapper, count));
   }

   @Override
   public final Object invoke(Object attempts) {
      return retryWithDelay((f_2) attempts);
   }
}
