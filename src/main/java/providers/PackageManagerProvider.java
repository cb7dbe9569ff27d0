/*
 * Provides the Context's PackageManager and throws through checkNotNullFromProvides if it is null.
 */
package providers;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageManagerProvider {
    public static PackageManager providePackageManager(Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppModuleHelpers.packageManager(context));
    }
}
