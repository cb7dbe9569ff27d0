package app.time;

import nb.c_2;

/**
 * Each get builds a new provider, which starts its own NTP polling.
 */
public final class AccurateTimeProviderFactory implements c_2<AccurateTimeProvider> {

	public static final class InstanceHolder {
		public static final AccurateTimeProviderFactory INSTANCE = new AccurateTimeProviderFactory();
	}

	@Override
	public final AccurateTimeProvider get() {
		return new AccurateTimeProvider();
	}
}
