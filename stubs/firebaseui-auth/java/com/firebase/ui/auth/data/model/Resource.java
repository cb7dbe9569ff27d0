// Stand-in for FirebaseUI auth (it rests on Firebase Auth, which no registry serves): the screens of the sign-in service.
package com.firebase.ui.auth.data.model;

/** The state of a sign-in step (loading, done or failed), as the view models publish it; nothing reads it back. */
public final class Resource<T> {
    private Resource() {
    }

    public static <T> Resource<T> forSuccess(T value) {
        return new Resource<>();
    }

    public static <T> Resource<T> forFailure(Exception e) {
        return new Resource<>();
    }

    public static <T> Resource<T> forLoading() {
        return new Resource<>();
    }
}
