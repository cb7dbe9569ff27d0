package api;

/**
 * Like ResultCallback, with warnings for recoverable problems reported before the final result.
 */
public interface RecoverableCallback<T> {
    void onWarning(Throwable recoverableError);

    void onError(Throwable irrecoverableError);

    void onSuccess(T result);
}
