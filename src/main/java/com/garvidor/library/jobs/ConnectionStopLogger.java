/*
 * Singleton Kotlin callback that ignores its Boolean and logs a stop reason.
 */
package com.garvidor.library.jobs;

import app.util.Logger;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ConnectionStopLogger extends Lambda<Unit> implements Function1<Boolean, Unit> {

	public static final ConnectionStopLogger INSTANCE = new ConnectionStopLogger();

	public ConnectionStopLogger() {
		super(1);
	}

	@Override
	public final Unit invoke(Boolean value) {
		// The 15s is fixed text; no timing is measured here.
		Logger.info("MessagingWork stopping. Reason: connected 15s ago!");
		return Unit.INSTANCE;
	}
}
