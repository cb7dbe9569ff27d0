/*
 * Provides the default notification sound URI and rejects a null value.
 */
package providers;

import android.net.Uri;

public final class DefaultSoundUriProvider {
    public static Uri provideDefaultSoundUri() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppModuleHelpers.defaultSoundUri());
    }
}
