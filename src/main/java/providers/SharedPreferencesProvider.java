/*
 * Provides the default SharedPreferences, which AppModuleHelpers fills with the XML defaults
 * before returning them, throwing if null.
 */
package providers;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesProvider {
    public static SharedPreferences provideSharedPreferences(Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppModuleHelpers.sharedPreferences(context));
    }
}
