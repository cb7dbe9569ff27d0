/*
 * Kotlin callback, run with a Disposable it ignores, that logs and dispatches a start command to
 * the given worker's messaging state machine. The first two event arguments are always null; the
 * third is the constructor flag.
 */
package com.garvidor.library.jobs;

import app.util.Logger;

import com.garvidor.library.MessagingEvent;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;

public final class StartMessagingInBackground extends Lambda<Unit> implements Function1<Disposable, Unit> {
	public final MessagingWorker worker;
	public final boolean skipPushUpdate;

	/**
	 * skipPushUpdate is fixed at construction and passed on every invocation.
	 */
	public StartMessagingInBackground(MessagingWorker worker, boolean skipPushUpdate) {
		super(1);
		this.worker = worker;
		this.skipPushUpdate = skipPushUpdate;
	}

	@Override
	public final Unit invoke(Disposable disposable) {
		Logger.info("MessagingWork app is in background: starting messaging manager.");
		// Each call builds and dispatches a new event, so invoking this twice sends two start
		// commands.
		worker.messagingStateMachine.dispatch(
				new MessagingEvent.StartCommandEvent(null, null, skipPushUpdate)
		);
		return Unit.INSTANCE;
	}
}
