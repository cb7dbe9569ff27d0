/*
 * Singleton Kotlin callback that ignores its Boolean argument and logs a receipt-based stop
 * reason.
 */
package com.garvidor.library.jobs;

import app.util.Logger;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ReceiptTimeoutLogger extends Lambda<Unit> implements Function1<Boolean, Unit> {

	public static final ReceiptTimeoutLogger INSTANCE = new ReceiptTimeoutLogger();

	public ReceiptTimeoutLogger() {
		super(1);
	}

	@Override
	public final Unit invoke(Boolean value) {
		// The 1s is literal text; this class tracks no time.
		Logger.info("MessagingWork stopping. Reason: last message receipt confirmed 1s ago!");
		return Unit.INSTANCE;
	}
}
