package com.garvidor.library;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * Error handler bound to start parameters. It always returns Unit.INSTANCE and throws only when
 * startParams is null.
 */
public final class ErrorLogger2 extends Lambda<Unit> implements Function1<Throwable, Unit> {

    public final ConnectionStateInput.StartParams startParams;

    public ErrorLogger2(ConnectionStateInput.StartParams startParams) {
        super(1);
        this.startParams = startParams;
    }

    @Override public final Unit invoke(Throwable error) {
        // null check only; the error is otherwise ignored
        startParams.getClass();
        return Unit.INSTANCE;
    }
}
