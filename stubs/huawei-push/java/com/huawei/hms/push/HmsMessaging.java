// Stand-in for Huawei Push Kit (no registry serves it): the Push Kit settings of an app.
package com.huawei.hms.push;

import android.content.Context;

/** Holds whether Push Kit generates the token by itself. */
public class HmsMessaging {
    private static HmsMessaging instance;
    private boolean autoInitEnabled;

    private HmsMessaging() {
    }

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) instance = new HmsMessaging();
        return instance;
    }

    public void setAutoInitEnabled(boolean enable) {
        autoInitEnabled = enable;
    }
}
