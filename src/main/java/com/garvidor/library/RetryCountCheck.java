package com.garvidor.library;

import dd.p_2;

import ed.l_2;
import ed.m_2;

public final class RetryCountCheck extends m_2 implements p_2 {
    public static final RetryCountCheck INSTANCE = new RetryCountCheck();

    public RetryCountCheck() {
        super(2);
    }

    @Override
    public final Object invoke(Object error, Object attempt) {
        Throwable throwable = (Throwable) error;
        int n = ((Number) attempt).intValue();
        // passes the attempt count on until it reaches 2, then rethrows the error
        if (n < 2) {
            return Integer.valueOf(n);
        }
        // The error must be an Exception. Any other Throwable fails this cast with
        // ClassCastException.
        Exception exception = (Exception) throwable;
        l_2.c(exception);
        throw sneakyThrow(exception);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
