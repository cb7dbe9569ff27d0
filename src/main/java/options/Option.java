/*
 * Defines a typed setting whose identity is its string key and which can feed a value into a
 * MessageDigest through a pluggable Updater. The factory methods choose the updater: create takes
 * one, while keyOnly and withDefault share a no-op one, so those options add nothing to a digest.
 * update encodes the key lazily and passes the key bytes, the value and the digest to the updater.
 */
package options;

import java.security.MessageDigest;

public final class Option<T> {
    /**
     * Ignores all its arguments; one instance can serve every T because it never reads the value.
     */
    private static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        }
    };
    private final String key;
    /**
     * volatile makes the cached array visible across threads; two racing threads may both encode,
     * but they produce equal bytes.
     */
    private volatile byte[] keyBytes;
    private final Updater<T> updater;
    private final T defaultValue;

    public interface Updater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }

    private Option(String key, T defaultValue, Updater<T> updater) {
        this.key = com.bumptech.glide.util.Preconditions.checkNotEmpty(key);
        this.defaultValue = defaultValue;
        this.updater = com.bumptech.glide.util.Preconditions.checkNotNull(updater);
    }

    public static <T> Option<T> create(String key, T defaultValue, Updater<T> updater) {
        return new Option<>(key, defaultValue, updater);
    }

    private static <T> Updater<T> emptyUpdater() {
        // The unchecked cast holds because the no-op updater never reads its value.
        return (Updater<T>) EMPTY_UPDATER;
    }

    // Encodes the key once and caches the bytes.
    private byte[] getKeyBytes() {
        if (this.keyBytes == null) {
            this.keyBytes = this.key.getBytes(com.bumptech.glide.load.Key.CHARSET);
        }
        return this.keyBytes;
    }

    public static <T> Option<T> keyOnly(String key) {
        return new Option<>(key, null, emptyUpdater());
    }

    public static <T> Option<T> withDefault(String key, T defaultValue) {
        return new Option<>(key, defaultValue, emptyUpdater());
    }

    public T getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Option)) {
            return false;
        }
        // Identity is the key alone, so options with the same key but different defaults or
        // updaters are equal and hash alike, and they share one map entry.
        return this.key.equals(((Option) o).key);
    }

    public void update(T value, MessageDigest messageDigest) {
        this.updater.update(getKeyBytes(), value, messageDigest);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + this.key + '\'' + '}';
    }
}
