package app.support;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Only ERROR and above record the throwable as an exception; WARN passes its string form to log.
 */
public class CrashlyticsLogTree extends timber.log.Timber.Tree {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (priority < Log.WARN) {
            return;
        }
        if (t != null) {
            if (priority >= Log.ERROR) {
                FirebaseCrashlytics.getInstance().recordException(t);
            } else {
                FirebaseCrashlytics.getInstance().log(String.valueOf(t));
            }
        }
        FirebaseCrashlytics.getInstance().log(message);
    }
}
