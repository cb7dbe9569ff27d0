// Stand-in for Firebase Auth (not served by any registry): a small in-memory sign-in service.
package com.google.firebase.auth;

/** The outcome of a successful sign-in or link. */
public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
