/*
 * Builds two fixed analytics payloads when constructed and chooses one each time the stored opt-in
 * flag is read. The base payload carries only OS fields. The device payload adds manufacturer,
 * model, device and SDK level. Both use the OS name from getBaseOs and the same push plugin id,
 * which is null when it cannot be read.
 */
package app.util;

import android.os.Build;

import com.garvidor.library.GarvidorClient;
import com.garvidor.library.apiclient.models.registration.GarvidorAnalytics;
import com.garvidor.library.apiclient.models.registration.GarvidorBaseAnalytics;
import com.garvidor.library.apiclient.models.registration.GarvidorDeviceAnalytics;
import com.garvidor.library.push.models.PushPluginType;

import java.lang.reflect.Field;

import io.reactivex.Single;
import app.garvidor.core.KeyValueStore;

public final class AnalyticsProvider {

	public final GarvidorBaseAnalytics baseAnalytics;
	public final GarvidorDeviceAnalytics deviceAnalytics;
	public final KeyValueStore settings;

	public AnalyticsProvider(final KeyValueStore settings) {
		this.settings = settings;

		PushPluginType pushPluginType = null;

		// The push plugin type is read from a private field of the client instance
		try {
			// Reads the client singleton's private field "p" by reflection. Any failure here,
			// including a wrong type on the cast, is swallowed and leaves pushPluginType null.
			final Field pushPluginTypeField = GarvidorClient.class.getDeclaredField("p");
			pushPluginTypeField.setAccessible(true);
			pushPluginType = (PushPluginType) pushPluginTypeField.get(GarvidorClient.getInstance());
		} catch (Exception e) { }

		baseAnalytics = new GarvidorBaseAnalytics(getBaseOs(), "13.0.3", pushPluginType != null ? pushPluginType.getId() : null);
		deviceAnalytics = new GarvidorDeviceAnalytics(Build.MANUFACTURER, Build.MODEL, Build.DEVICE, Build.VERSION.RELEASE, String.valueOf(Build.VERSION.SDK_INT), getBaseOs(), "13.0.3", pushPluginType != null ? pushPluginType.getId() : null);
	}

	public final Single<GarvidorAnalytics> analyticsObservable() {
		// A missing ANALYTICS_OPT_IN entry becomes FALSE, so a user who never chose gets the base
		// payload.
		return settings.readValue("ANALYTICS_OPT_IN", Boolean.class).toSingle(Boolean.FALSE).map(this::selectAnalytics);
	}

	private GarvidorAnalytics selectAnalytics(final Boolean analyticsOptIn) {
		if (analyticsOptIn) {
			return deviceAnalytics;

		} else {
			return baseAnalytics;
		}
	}

	public static String getBaseOs() {
		// BASE_OS exists only from API 23, so older devices report "Android".
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return "Android";
		}

		// Keeps BASE_OS only when it is non-blank and shorter than 32 characters: a 31-character
		// value passes, while a 32-character one falls back to "Android".
		if (StringUtils.isBlank(Build.VERSION.BASE_OS) || Build.VERSION.BASE_OS.length() >= 32) {
			return "Android";
		}

		return Build.VERSION.BASE_OS;
	}

}
