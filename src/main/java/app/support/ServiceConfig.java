/*
 * Supplies an app key, Application setup, a version string and a debuggable flag.
 */
package app.support;

import android.app.Application;
import android.content.Context;

public interface ServiceConfig {

    String getAppKey(Context context);

    void init(Application application);

    String getVersion();

    boolean isDebuggable();

}
