/*
 * Provides the app's package name from the Context, throwing if null.
 */
package providers;

import android.content.Context;

public final class PackageNameProvider {
    public static String providePackageName(Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppModuleHelpers.packageName(context));
    }
}
