// Stand-in for Huawei Push Kit (no registry serves it): the service that receives Push Kit's messages and tokens.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Push Kit calls onMessageReceived for each message and onNewToken for each new token. */
public class HmsMessageService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
