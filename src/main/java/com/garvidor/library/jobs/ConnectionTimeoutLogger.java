/*
 * Singleton Kotlin callback that ignores its Boolean argument and logs a timeout stop reason.
 */
package com.garvidor.library.jobs;

import app.util.Logger;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ConnectionTimeoutLogger extends Lambda<Unit> implements Function1<Boolean, Unit> {

	public static final ConnectionTimeoutLogger INSTANCE = new ConnectionTimeoutLogger();

	public ConnectionTimeoutLogger() {
		super(1);
	}

	@Override
	public final Unit invoke(Boolean value) {
		// The 30s is literal text; this class measures no time.
		Logger.info("MessagingWork stopping. Reason: 30s connection time out!");
		return Unit.INSTANCE;
	}
}
