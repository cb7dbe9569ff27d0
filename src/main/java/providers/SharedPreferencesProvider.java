package providers;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesProvider implements nb.c_2<SharedPreferences> {
    /**
     * Default values from the preferences XML are applied before the store is returned.
     */
    public static SharedPreferences provideSharedPreferences(Context context) {
        return nb.e_2.e(AppModuleHelpers.sharedPreferences(context));
    }
}
