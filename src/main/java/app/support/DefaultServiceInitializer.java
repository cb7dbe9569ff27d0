package app.support;

import android.app.Application;

import androidx.annotation.Nullable;

import timber.log.Timber;

/**
 * Start-up of the app's logging: a debug build logs everything to logcat, a release build sends
 * warnings and errors to the crash reporter. Planted once per process.
 */
public class DefaultServiceInitializer implements ServiceInitializer {

    @Override
    public void start(Application application, @Nullable String version, boolean debug) {
        if (Timber.treeCount() > 0) {
            return;
        }
        if (debug) {
            Timber.plant(new Timber.DebugTree());
        } else {
            Timber.plant(new CrashlyticsLogTree());
        }
        Timber.d("Logging started for %s", version);
    }

}
