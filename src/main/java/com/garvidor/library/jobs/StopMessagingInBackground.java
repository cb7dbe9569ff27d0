package com.garvidor.library.jobs;

import app.util.Logger2;

import com.garvidor.library.ClientEvent;

import dd.l_2;

import ed.m_2;

import sc.s_2;

/**
 * Foreground state is checked at invocation time, not construction, so the stop is skipped if the
 * app has returned to the foreground.
 */
public final class StopMessagingInBackground extends m_2 implements l_2<Boolean, s_2> {
	public final MessagingWorker worker;

	public StopMessagingInBackground(MessagingWorker worker) {
		super(1);
		this.worker = worker;
	}

	@Override
	public final s_2 invoke(Boolean value) {
		if (worker.messagingStateMachine.isAppInForeground())
			Logger2.info("MessagingWork not stopping messaging manager, app is in foreground.");
		else {
			Logger2.info("MessagingWork stopping messaging manager, app in is background.");
			worker.messagingStateMachine.dispatch(ClientEvent.StopCommandEvent.INSTANCE);
		}
		return s_2.a;
	}
}
