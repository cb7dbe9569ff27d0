/*
 * Creates a KeyGenParameterSpec.Builder for a key alias and a purpose bitmask. The builder class
 * exists only from API 23, so callers must run on Marshmallow or later.
 */
package app.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;

public final class KeyGenParameterSpecs
{
    @TargetApi(Build.VERSION_CODES.M)
    public static KeyGenParameterSpec.Builder createBuilder(String keyAlias, int purposes) {
        return new KeyGenParameterSpec.Builder(keyAlias, purposes);
    }
}
