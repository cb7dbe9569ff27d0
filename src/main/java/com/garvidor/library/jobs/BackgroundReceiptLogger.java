package com.garvidor.library.jobs;

import app.util.Logger2;

import dd.l_2;

import ed.m_2;

import sc.s_2;

/**
 * The Boolean argument is ignored; this only logs the background receipt.
 */
public final class BackgroundReceiptLogger extends m_2 implements l_2<Boolean, s_2> {

	public static final BackgroundReceiptLogger INSTANCE = new BackgroundReceiptLogger();

	public BackgroundReceiptLogger() {
		super(1);
	}

	@Override
	public final s_2 invoke(Boolean value) {
		Logger2.info("MessagingWork receipt of a message confirmed while being in background");
		return s_2.a;
	}
}
