/*
 * Singleton Kotlin callback given a Disposable, which it ignores. It writes one info line saying
 * the app is in the foreground.
 */
package com.garvidor.library.jobs;

import app.util.Logger;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;

public final class AppForegroundLogger extends Lambda<Unit> implements Function1<Disposable, Unit> {

	public static final AppForegroundLogger INSTANCE = new AppForegroundLogger();

	public AppForegroundLogger() {
		// Arity 1 is passed to Kotlin's Lambda base to match the single Function1 parameter.
		super(1);
	}

	@Override
	public final Unit invoke(Disposable disposable) {
		Logger.info("MessagingWork app is in foreground.");
		return Unit.INSTANCE;
	}
}
