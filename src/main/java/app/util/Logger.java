package app.util;

import timber.log.Timber;

/**
 * The project's logging facade. Messages are format strings with arguments; they go to Timber,
 * so nothing is printed until a tree is planted.
 */
public final class Logger {

    /**
     * Receives one formatted log line.
     */
    public interface Printer {
        void log(int priority, String tag, String message, Throwable error);
    }

    private Logger() {
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void debug(Throwable error, String message, Object... args) {
        Timber.d(error, message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void log(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void warn(Throwable error, String message, Object... args) {
        Timber.w(error, message, args);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable error, String message, Object... args) {
        Timber.e(error, message, args);
    }

    public static void error(String message, Throwable error) {
        Timber.e(error, message);
    }
}
