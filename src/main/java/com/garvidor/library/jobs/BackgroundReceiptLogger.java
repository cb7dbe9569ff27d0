/*
 * Singleton Kotlin callback given a Boolean, which it ignores. It logs that a message receipt was
 * confirmed in background and returns Unit.
 */
package com.garvidor.library.jobs;

import app.util.Logger;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class BackgroundReceiptLogger extends Lambda<Unit> implements Function1<Boolean, Unit> {

	public static final BackgroundReceiptLogger INSTANCE = new BackgroundReceiptLogger();

	public BackgroundReceiptLogger() {
		// Arity 1 for the Lambda base, matching Function1.
		super(1);
	}

	@Override
	public final Unit invoke(Boolean value) {
		Logger.info("MessagingWork receipt of a message confirmed while being in background");
		return Unit.INSTANCE;
	}
}
