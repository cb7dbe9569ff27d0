/*
 * Builds one Glide cache key per package from the app's version code and caches it in a static
 * concurrent map. If the package info can't be loaded, a random UUID is used instead, so that key
 * stays the same only for the life of the process.
 */
package app.signature;

import com.bumptech.glide.load.Key;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * App version signature.
 */
public final class AppVersionSignature {
    private static final ConcurrentMap<String, Key> cache = new ConcurrentHashMap<>();

    private static PackageInfo loadPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
            return null;
        }
    }

    private static String versionOf(PackageInfo info) {
        // For example, versionCode 42 becomes the string "42", which createSignature wraps in an
        // ObjectKey.
        return info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
    }

    /**
     * Returns the cached signature for the app's package, creating it on first use.
     *
     * @param context the context
     * @return the signature
     */
    public static Key getSignature(Context context) {
        String packageName = context.getPackageName();
        Key result = cache.get(packageName);

        // Two threads may both build a key here. putIfAbsent keeps whichever was stored first, and
        // the other thread returns that one, so every caller shares a single instance per package.
        if (result == null) {
            result = createSignature(context);
            Key existing = cache.putIfAbsent(packageName, result);

            if (existing != null) {
                result = existing;
            }
        }

        return result;
    }

    private static Key createSignature(Context context) {
        PackageInfo packageInfo = loadPackageInfo(context);
        String versionCode = versionOf(packageInfo);

        return new ObjectKey(versionCode);
    }
}
