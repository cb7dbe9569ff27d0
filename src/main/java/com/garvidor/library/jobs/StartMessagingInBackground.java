package com.garvidor.library.jobs;

import app.util.Logger2;

import com.garvidor.library.ClientEvent;

import dd.l_2;

import ed.m_2;

import sb.c_2;

import sc.s_2;

public final class StartMessagingInBackground extends m_2 implements l_2<c_2, s_2> {
	public final MessagingWorker worker;
	public final boolean reconnect;

	/**
	 * reconnect is fixed at construction and passed on every invocation.
	 */
	public StartMessagingInBackground(MessagingWorker worker, boolean reconnect) {
		super(1);
		this.worker = worker;
		this.reconnect = reconnect;
	}

	@Override
	public final s_2 invoke(c_2 disposable) {
		Logger2.info("MessagingWork app is in background: starting messaging manager.");
		// The first two event arguments are always null here.
		worker.messagingStateMachine.dispatch(
				new ClientEvent.StartCommandEvent(null, null, reconnect)
		);
		return s_2.a;
	}
}
