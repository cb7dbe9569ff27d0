package com.garvidor.library.hms.service

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import app.util.Logger
import push.HmsPushHandler

/**
 * This is a service used to get push message and token from Huawei Push Kit.
 */
class GarvidorHuaweiMessagingService : HmsMessageService() {
    /**
     * Push Kit calls this for each incoming message; the message is passed on unchanged to the
     * shared handler.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.info("GarvidorHuaweiMessagingService new push message from Push Kit.")
        HmsPushHandler.onMessage(remoteMessage)
    }

    /**
     * Called when need to refresh the token.
     */
    override fun onNewToken(refreshedToken: String) {
        Logger.info("GarvidorHuaweiMessagingService new token from Push Kit.")
        // The refreshed token goes to the same handler used for messages.
        HmsPushHandler.onToken(refreshedToken)
    }
}
