package providers;

import android.content.Context;

public final class PackageNameProvider implements nb.c_2<String> {
    /**
     * Returns the given context's package name, taken from that context at call time.
     */
    public static String providePackageName(Context context) {
        return nb.e_2.e(AppModuleHelpers.packageName(context));
    }
}
