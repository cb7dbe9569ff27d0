package providers;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageManagerProvider implements nb.c_2<PackageManager> {
    /**
     * Returns the PackageManager of the given context each time it is called.
     */
    public static PackageManager providePackageManager(Context context) {
        return nb.e_2.e(AppModuleHelpers.packageManager(context));
    }
}
