package app.holder;

/**
 * Holds a value of type {@code Z}.
 *
 * @param <Z> The type of data returned by this holder.
 */
public interface ValueHolder<Z> {
    /**
     * Resets this holder.
     */
    void reset();

    /**
     * @return The type of the held value.
     */
    Class<Z> getType();

    /**
     * Returns the held value.
     */
    Z get();

    /**
     * @return The size of the held value.
     */
    int getSize();
}
