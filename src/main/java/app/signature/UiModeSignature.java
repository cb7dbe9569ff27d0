/*
 * Glide key built from the app version signature and the night-mode bits of the configuration.
 * Images cached under one setting therefore don't match the other, and a new version gives new
 * keys.
 */
package app.signature;

import com.bumptech.glide.load.Key;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.util.Util;

/**
 * A key that combines the app version signature with the night-mode bits of the UI mode.
 */
public final class UiModeSignature implements Key {
    private final int uiMode;
    private final Key signature;

    private UiModeSignature(int uiMode, Key signature) {
        this.uiMode = uiMode;
        this.signature = signature;
    }

    public static Key create(Context context) {
        Key appVersionSignature = AppVersionSignature.getSignature(context);

        Resources resources = context.getResources();
        // The mask keeps only the night bits, such as UI_MODE_NIGHT_YES, so other uiMode bits like
        // the UI type don't split the cache.
        int uiMode = resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        return new UiModeSignature(uiMode, appVersionSignature);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        signature.updateDiskCacheKey(messageDigest);
        // The version signature goes in first, then uiMode as 4 big-endian bytes. Changing this
        // order changes every digest.
        messageDigest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;

        if (o instanceof UiModeSignature) {
            UiModeSignature other = ((UiModeSignature) o);
            isEqual = uiMode == other.uiMode && signature.equals(other.signature);
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(signature, uiMode);
    }
}
