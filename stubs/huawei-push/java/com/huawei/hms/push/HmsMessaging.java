// Stand-in for Huawei Push Kit (no registry serves it): the Push Kit settings of an app.
package com.huawei.hms.push;

import android.content.Context;

/** The app's Push Kit settings. */
public class HmsMessaging {
    private static HmsMessaging instance;

    private HmsMessaging() {
    }

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) instance = new HmsMessaging();
        return instance;
    }

    /** Does nothing: no Push Kit on the host generates tokens, whether by itself or not. */
    public void setAutoInitEnabled(boolean enable) {
    }
}
