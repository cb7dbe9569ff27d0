package com.garvidor.library;

import dd.l_2;

import ed.m_2;

import sc.s_2;

/**
 * Error handler bound to start parameters. It always returns s_2.a and throws only when
 * startParams is null.
 */
public final class ErrorLogger2 extends m_2 implements l_2<Throwable, s_2> {

    public final ConnectionStateInput.StartParams startParams;

    public ErrorLogger2(ConnectionStateInput.StartParams startParams) {
        super(1);
        this.startParams = startParams;
    }

    @Override public final s_2 invoke(Throwable error) {
        // null check only; the error is otherwise ignored
        startParams.getClass();
        return s_2.a;
    }
}
