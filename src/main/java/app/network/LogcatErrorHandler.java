/*
 * Writes each reported error, with its message, to the Android error log.
 */
package app.network;

import android.util.Log;

public class LogcatErrorHandler implements ErrorHandler {

    @Override
    public void logError(Exception e, String message) {
        Log.e("ReactiveNetwork", message, e);
    }
}
