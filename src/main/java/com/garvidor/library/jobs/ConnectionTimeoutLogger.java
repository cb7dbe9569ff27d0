package com.garvidor.library.jobs;

import app.util.Logger2;

import dd.l_2;

import ed.m_2;

import sc.s_2;

/**
 * Only logs. The 30s in the message is text and sets no timer here.
 */
public final class ConnectionTimeoutLogger extends m_2 implements l_2<Boolean, s_2> {

	public static final ConnectionTimeoutLogger INSTANCE = new ConnectionTimeoutLogger();

	public ConnectionTimeoutLogger() {
		super(1);
	}

	@Override
	public final s_2 invoke(Boolean value) {
		Logger2.info("MessagingWork stopping. Reason: 30s connection time out!");
		return s_2.a;
	}
}
