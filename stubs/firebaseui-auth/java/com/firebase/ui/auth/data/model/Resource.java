// Stand-in for FirebaseUI auth (it rests on Firebase Auth, which no registry serves): the screens of the sign-in service.
package com.firebase.ui.auth.data.model;

/** A value that is loading, there, or failed. */
public final class Resource<T> {
    private final boolean loading;
    private final T value;
    private final Exception exception;

    private Resource(boolean loading, T value, Exception exception) {
        this.loading = loading;
        this.value = value;
        this.exception = exception;
    }

    public static <T> Resource<T> forSuccess(T value) {
        return new Resource<>(false, value, null);
    }

    public static <T> Resource<T> forFailure(Exception e) {
        return new Resource<>(false, null, e);
    }

    public static <T> Resource<T> forLoading() {
        return new Resource<>(true, null, null);
    }

    public boolean isLoading() {
        return loading;
    }
}
