/*
 * Provides the device SDK level; an int needs no null check.
 */
package providers;

public final class SdkVersionProvider {
    public static int provideSdkVersion() {
        return AppModuleHelpers.sdkVersion();
    }
}
