package providers;

import android.net.Uri;

public final class DefaultSoundUriProvider implements nb.c_2<Uri> {
    /**
     * Returns the device's default notification sound Uri, resolved at call time.
     */
    public static Uri provideDefaultSoundUri() {
        return nb.e_2.e(AppModuleHelpers.defaultSoundUri());
    }
}
