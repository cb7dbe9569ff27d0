/*
 * Kotlin callback, run with a Boolean it ignores, that dispatches StopCommandEvent to the worker's
 * messaging state machine only when that machine reports the app is not in foreground. Otherwise
 * it only logs.
 */
package com.garvidor.library.jobs;

import app.util.Logger;

import com.garvidor.library.MessagingEvent;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class StopMessagingInBackground extends Lambda<Unit> implements Function1<Boolean, Unit> {
	public final MessagingWorker worker;

	public StopMessagingInBackground(MessagingWorker worker) {
		super(1);
		this.worker = worker;
	}

	@Override
	public final Unit invoke(Boolean value) {
		// The foreground state is read on every call, not captured at construction.
		if (worker.messagingStateMachine.isAppInForeground())
			Logger.info("MessagingWork not stopping messaging manager, app is in foreground.");
		else {
			Logger.info("MessagingWork stopping messaging manager, app in is background.");
			worker.messagingStateMachine.dispatch(MessagingEvent.StopCommandEvent.INSTANCE);
		}
		return Unit.INSTANCE;
	}
}
