package com.garvidor.library.jobs;

import com.garvidor.library.messages.GarvidorMessage;

import dd.l_2;

import ed.m_2;

/**
 * Accepts every message; the predicate always returns true.
 */
public final class AcceptAllMessagesFilter extends m_2 implements l_2<GarvidorMessage, Boolean> {

	public static final AcceptAllMessagesFilter INSTANCE = new AcceptAllMessagesFilter();

	public AcceptAllMessagesFilter() {
		super(1);
	}

	@Override
	public final Boolean invoke(GarvidorMessage message) {
		ed.l_2.f(message, "it");
		return true;
	}
}
