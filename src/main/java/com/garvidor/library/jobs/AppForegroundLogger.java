package com.garvidor.library.jobs;

import app.util.Logger2;

import dd.l_2;

import ed.m_2;

import sb.c_2;

import sc.s_2;

/**
 * The argument is ignored; this only logs that the app is in the foreground.
 */
public final class AppForegroundLogger extends m_2 implements l_2<c_2, s_2> {

	public static final AppForegroundLogger INSTANCE = new AppForegroundLogger();

	public AppForegroundLogger() {
		super(1);
	}

	@Override
	public final s_2 invoke(c_2 disposable) {
		Logger2.info("MessagingWork app is in foreground.");
		return s_2.a;
	}
}
