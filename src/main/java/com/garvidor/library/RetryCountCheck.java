package com.garvidor.library;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RetryCountCheck extends Lambda implements Function2 {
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
        Intrinsics.checkNotNull(exception);
        throw sneakyThrow(exception);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
