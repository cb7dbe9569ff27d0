/*
 * Error callback for AuthRequestMapper's doOnError step. It casts the value to Throwable, rejects
 * null, and returns Unit.INSTANCE, leaving the error to continue downstream.
 */
package com.garvidor.library;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class ErrorLogger extends Lambda implements Function1 {
    public final ConnectionStateInput.StartParams params;

    public ErrorLogger(ConnectionStateInput.StartParams startParams) {
        super(1);
        this.params = startParams;
    }

    @Override
    public final Object invoke(Object param) {
        // An argument that is not a Throwable throws ClassCastException here, inside the doOnError
        // callback.
        Throwable error = (Throwable) param;
        Intrinsics.checkNotNullParameter(error, "error");
        // the error is only checked, nothing is recorded
        return Unit.INSTANCE;
    }
}
