package fcm;

import com.garvidor.library.GarvidorClient;
import com.garvidor.library.MessagingEvent;
import com.garvidor.library.push.models.PushPlatformToken;
import com.garvidor.library.push.models.PushPlatformType;
import com.google.firebase.messaging.RemoteMessage;

import app.scheduling.GarvidorWorkScheduler;
import app.util.Logger;

/**
 * Takes what GarvidorFirebaseMessagingService receives from FCM: a data message wakes the messaging
 * machine with a PushReceivedEvent, a new token is handed to the token-update work.
 */
public final class FcmPushHandler {

	public static final FcmPushHandler INSTANCE = new FcmPushHandler();

	private FcmPushHandler() {
	}

	public final void handleMessage(RemoteMessage remoteMessage) {
		// A message without data is a plain notification for the system tray, not a wake-up.
		if (remoteMessage.getData().isEmpty()) {
			Logger.info("FcmPushHandler push without data ignored.");
			return;
		}
		client().serviceBus.dispatch(MessagingEvent.PushReceivedEvent.INSTANCE);
	}

	public final void handleNewToken(String token) {
		new GarvidorWorkScheduler().scheduleUpdatePushToken(client().contextRef.get(), new PushPlatformToken(PushPlatformType.GMS, token));
	}

	private static GarvidorClient client() {
		return (GarvidorClient) GarvidorClient.getInstance();
	}
}
