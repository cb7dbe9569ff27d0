/*
 * Singleton Kotlin predicate that returns true for any GarvidorMessage, so used as a filter it
 * keeps all messages.
 */
package com.garvidor.library.jobs;

import com.garvidor.library.messages.GarvidorMessage;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class AcceptAllMessagesFilter extends Lambda<Boolean> implements Function1<GarvidorMessage, Boolean> {

	public static final AcceptAllMessagesFilter INSTANCE = new AcceptAllMessagesFilter();

	public AcceptAllMessagesFilter() {
		super(1);
	}

	@Override
	public final Boolean invoke(GarvidorMessage message) {
		// A null message throws here, before true is returned.
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "it");
		return true;
	}
}
