package push

import app.scheduling.GarvidorWorkScheduler
import app.util.Logger
import com.garvidor.library.GarvidorClient
import com.garvidor.library.MessagingEvent
import com.garvidor.library.push.models.PushPlatformToken
import com.garvidor.library.push.models.PushPlatformType
import com.huawei.hms.push.RemoteMessage

/**
 * Takes what GarvidorHuaweiMessagingService receives from Push Kit, as FcmPushHandler does for
 * FCM: a data message wakes the messaging machine with a PushReceivedEvent, a new token goes to
 * the token-update work.
 */
object HmsPushHandler {
    fun onMessage(remoteMessage: RemoteMessage) {
        // A message without data is a plain notification for the system tray, not a wake-up.
        if (remoteMessage.dataOfMap.isEmpty()) {
            Logger.info("HmsPushHandler push without data ignored.")
            return
        }
        client().serviceBus.dispatch(MessagingEvent.PushReceivedEvent.INSTANCE)
    }

    fun onToken(refreshedToken: String) {
        GarvidorWorkScheduler().scheduleUpdatePushToken(
            client().contextRef.get(),
            PushPlatformToken(PushPlatformType.HMS, refreshedToken)
        )
    }

    private fun client() = GarvidorClient.getInstance() as GarvidorClient
}
