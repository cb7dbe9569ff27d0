/*
 * Glide Key that wraps one non-null object, with equality, hash and digest all taken from that
 * object.
 */
package app.signature;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

/**
 * A key backed by an arbitrary object; the digest uses the object's string form.
 */
public final class ObjectKey implements Key {
    private final Object object;

    public ObjectKey(Object object) {
        // checkNotNull throws on null, so the later calls on object never meet null.
        this.object = Preconditions.checkNotNull(object);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Key.CHARSET fixes the byte encoding, so for example an object of 42 always adds the
        // bytes of "42".
        messageDigest.update(object.toString().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" +
                "object=" + object +
                '}';
    }

}
