package primaryextension;

import android.content.Context;

import com.garvidor.library.exceptions.LibraryConfigurationException;
import com.garvidor.library.gms.GarvidorFirebaseMessagingService;
import com.garvidor.library.push.models.PushPlatformType;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.firebase.FirebaseApp;

import api.MobileService;

import app.util.Logger;
import app.util.SystemChecks;

import io.reactivex.Single;

/**
 * The FCM push plug-in the app hands to initialize: available where Google Play services are,
 * its token comes from Firebase Messaging and its messages through GarvidorFirebaseMessagingService.
 */
public final class GmsMobileService implements MobileService {

	public static final GmsMobileService INSTANCE = new GmsMobileService();

	private GmsMobileService() {
	}

	@Override
	public final Single<Boolean> isAvailable(Context context) {
		return Single.fromCallable(() -> GoogleApiAvailabilityLight.getInstance()
				.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS);
	}

	@Override
	public final void initialize(Context context) {
		// Firebase's own init provider is not merged into the manifest, so the app may start
		// without a FirebaseApp.
		if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context);
		Logger.info("GmsMobileService FCM initialized.");
	}

	@Override
	public final PushPlatformType getPlatformType() {
		return PushPlatformType.GMS;
	}

	@Override
	public final void checkConfiguration(SystemChecks systemChecks) throws LibraryConfigurationException {
		systemChecks.checkServiceDeclared(GarvidorFirebaseMessagingService.class.getName());
	}
}
