package app.support;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Only ERROR and above record the throwable as an exception; WARN passes its string form to c.
 */
public class CrashlyticsLogTree extends vg.a_2.b_2 {
    @Override
    protected void l(int priority, String tag, String message, Throwable t) {
        if (priority < Log.WARN) {
            return;
        }
        if (t != null) {
            if (priority >= Log.ERROR) {
                FirebaseCrashlytics.getInstance().recordException(t);
            } else {
                FirebaseCrashlytics.getInstance().c(String.valueOf(t));
            }
        }
        FirebaseCrashlytics.getInstance().c(message);
    }
}
