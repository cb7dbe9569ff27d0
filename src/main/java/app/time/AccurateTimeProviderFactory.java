/*
 * Dagger-style factory whose shared instance builds a new AccurateTimeProvider, and so a new NTP
 * subscription, on each get call.
 */
package app.time;

import dagger.internal.Factory;

public final class AccurateTimeProviderFactory implements Factory<AccurateTimeProvider> {

	public static final class InstanceHolder {
		public static final AccurateTimeProviderFactory INSTANCE = new AccurateTimeProviderFactory();
	}

	@Override
	public final AccurateTimeProvider get() {
		return new AccurateTimeProvider();
	}
}
