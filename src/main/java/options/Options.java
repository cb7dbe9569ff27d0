/*
 * Maps Option keys to values and acts as a cache key, with equality and hash taken from that map.
 * updateDiskCacheKey feeds each entry into a digest through its option's updater. get falls back
 * to the option's default, and set, remove and putAll change this instance in place.
 */
package options;

import java.security.MessageDigest;

public final class Options implements com.bumptech.glide.load.Key {
    private final androidx.collection.ArrayMap<Option<?>, Object> values = new com.bumptech.glide.util.CachedHashCodeArrayMap<>();

    private static <T> void updateWith(Option<T> option, Object value, MessageDigest messageDigest) {
        // The unchecked cast relies on set pairing each Option<T> with a T.
        option.update((T) value, messageDigest);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < this.values.size(); i++) {
            // Entries are fed in the map's index order, so the digest follows that order.
            updateWith(this.values.keyAt(i), this.values.valueAt(i), messageDigest);
        }
    }

    public <T> T get(Option<T> option) {
        // containsKey is used rather than a null test, so an explicitly stored null is returned
        // instead of the default.
        return this.values.containsKey(option) ? (T) this.values.get(option) : option.getDefaultValue();
    }

    public void putAll(Options options) {
        // Entries from the other instance replace existing values under equal keys.
        this.values.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) options.values);
    }

    public Options remove(Option<?> option) {
        this.values.remove(option);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Options)) {
            return false;
        }
        return this.values.equals(((Options) o).values);
    }

    public <T> Options set(Option<T> option, T value) {
        this.values.put(option, value);
        return this;
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + this.values + '}';
    }
}
