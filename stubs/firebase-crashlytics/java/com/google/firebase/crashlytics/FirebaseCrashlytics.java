// Stand-in for Firebase Crashlytics (not served by any registry): its crash-report sink is the device log.
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Writes reports straight to android.util.Log: a Timber tree hands reports here, so going back
 * through Timber would loop.
 */
public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "non-fatal exception", throwable);
    }

    public void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
