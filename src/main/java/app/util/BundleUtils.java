/*
 * Reads a Bundle from a Parcel and copies it into a HashMap of string values.
 */
package app.util;

import android.os.BaseBundle;
import android.os.Parcel;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class BundleUtils {
    /**
     * Returns an empty map when the parcel holds no bundle. Otherwise each key maps to getString,
     * which yields null for any value that is not a String.
     */
    public static HashMap readStringMap(@NonNull final Parcel parcel) {
        final BaseBundle bundle = parcel.readBundle(Map.class.getClassLoader());
        if (bundle == null) {
            return new HashMap();
        } else {
            final HashMap map = new HashMap(bundle.size());
            for (final String key : bundle.keySet()) {
                map.put(key, bundle.getString(key));
            }
            return map;
        }
    }
}
