/*
 * Supplies the app's configuration: getAppKey reads the APP_KEY manifest meta-data string on each
 * call, getVersion returns a fixed string, and init sets the debuggable flag from the
 * application's FLAG_DEBUGGABLE bit before starting Firebase.
 */
package app.support;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.firebase.FirebaseApp;

import app.util.Logger;

/**
 * The app's configuration: the app key from the manifest's meta-data
 * com.garvidor.library.APP_KEY, the version, and whether the build is debuggable.
 */
public class DefaultServiceConfig implements ServiceConfig {

    private static final String APP_KEY = "com.garvidor.library.APP_KEY";

    /**
     * Stays true until init runs, so calls to isDebuggable before init report a debuggable build.
     */
    private boolean debuggable = true;

    @Override
    public String getAppKey(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(APP_KEY);
        } catch (Exception e) {
            Logger.error(e, "No app key in the manifest");
            return "";
        }
    }

    @Override
    public void init(Application application) {
        debuggable = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        FirebaseApp.initializeApp(application);
    }

    @Override
    public String getVersion() {
        return "13.0.3";
    }

    @Override
    public boolean isDebuggable() {
        return debuggable;
    }

}
