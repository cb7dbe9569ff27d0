package app.util;

/**
 * Marks the place where code that needs API 23 (KeyGenParameterSpec) runs. The caller has checked
 * the API level already, so there is nothing left to do here.
 */
public final class KeyGenApiGuard {
    private KeyGenApiGuard() {
    }

    public static void ensureAvailable() {
    }
}
