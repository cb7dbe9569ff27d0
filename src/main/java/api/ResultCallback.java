package api;

/**
 * Result of an asynchronous library call: exactly one of the two methods is called.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(Throwable error);
}
