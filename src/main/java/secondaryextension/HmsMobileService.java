package secondaryextension;

import android.content.Context;
import android.content.pm.PackageManager;

import com.garvidor.library.exceptions.LibraryConfigurationException;
import com.garvidor.library.hms.service.GarvidorHuaweiMessagingService;
import com.garvidor.library.push.models.PushPlatformType;
import com.huawei.hms.push.HmsMessaging;

import api.MobileService;

import app.util.Logger;
import app.util.SystemChecks;

import io.reactivex.Single;

/**
 * The HMS push plug-in the app hands to initialize: available where HMS Core is installed, its
 * token and messages come through GarvidorHuaweiMessagingService.
 */
public final class HmsMobileService implements MobileService {

	public static final HmsMobileService INSTANCE = new HmsMobileService();

	private HmsMobileService() {
	}

	@Override
	public final Single<Boolean> isAvailable(Context context) {
		return Single.fromCallable(() -> {
			try {
				context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		});
	}

	@Override
	public final void initialize(Context context) {
		// With auto init Push Kit delivers the token to GarvidorHuaweiMessagingService.onNewToken.
		HmsMessaging.getInstance(context).setAutoInitEnabled(true);
		Logger.info("HmsMobileService HMS initialized.");
	}

	@Override
	public final PushPlatformType getPlatformType() {
		return PushPlatformType.HMS;
	}

	@Override
	public final void checkConfiguration(SystemChecks systemChecks) throws LibraryConfigurationException {
		systemChecks.checkServiceDeclared(GarvidorHuaweiMessagingService.class.getName());
	}
}
