/*
 * Singleton Glide Key whose updateDiskCacheKey writes nothing, leaving the digest unchanged. It
 * does not override equals, so only the one shared instance equals itself.
 */
package app.signature;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {
    private static final EmptySignature INSTANCE = new EmptySignature();

    private EmptySignature() {}

    /**
     * Get an instance of {@code EmptySignature}
     */
    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
