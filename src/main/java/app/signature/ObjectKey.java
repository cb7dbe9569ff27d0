package app.signature;

import options.e_2;

import java.security.MessageDigest;

import u2.k_2;

/**
 * A key backed by an arbitrary object; the digest uses the object's string form.
 */
public final class ObjectKey implements e_2 {
    private final Object object;

    public ObjectKey(Object object) {
        this.object = k_2.d(object);
    }

    @Override
    public void a(MessageDigest messageDigest) {
        // The digest depends only on toString(), while equals and hashCode use the object's own
        // methods. The two must agree, or equal keys could digest differently.
        messageDigest.update(object.toString().getBytes(e_2.a));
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
