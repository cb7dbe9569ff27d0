/*
 * Provides the primary color as an int, so no null check applies.
 */
package providers;

import android.content.Context;

public final class PrimaryColorProvider {
    public static int providePrimaryColor(Context context) {
        return AppModuleHelpers.primaryColor(context);
    }
}
