package com.garvidor.library;

import dd.l_2;

import ed.m_2;

import sc.s_2;

public final class ErrorLogger extends m_2 implements l_2 {
    public final LoginFlow.StartParams handler;

    public ErrorLogger(LoginFlow.StartParams startParams) {
        super(1);
        this.handler = startParams;
    }

    @Override
    public final Object invoke(Object param) {
        Throwable error = (Throwable) param;
        ed.l_2.f(error, "error");
        // the error is only checked, nothing is recorded
        return s_2.a;
    }
}
