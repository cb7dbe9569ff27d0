package com.garvidor.library.jobs;

import app.util.Logger2;

import dd.l_2;

import ed.m_2;

import sc.s_2;

/**
 * Only logs. The 1s in the message is text and sets no timer here.
 */
public final class ReceiptTimeoutLogger extends m_2 implements l_2<Boolean, s_2> {

	public static final ReceiptTimeoutLogger INSTANCE = new ReceiptTimeoutLogger();

	public ReceiptTimeoutLogger() {
		super(1);
	}

	@Override
	public final s_2 invoke(Boolean value) {
		Logger2.info("MessagingWork stopping. Reason: last message receipt confirmed 1s ago!");
		return s_2.a;
	}
}
