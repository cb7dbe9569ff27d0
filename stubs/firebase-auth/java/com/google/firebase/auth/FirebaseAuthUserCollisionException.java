// Stand-in for Firebase Auth (not served by any registry): a small in-memory sign-in service.
package com.google.firebase.auth;

/** Thrown when a credential already belongs to another user. */
public class FirebaseAuthUserCollisionException extends Exception {
    private final AuthCredential updatedCredential;

    public FirebaseAuthUserCollisionException(AuthCredential updatedCredential) {
        super("The credential is already in use by another account.");
        this.updatedCredential = updatedCredential;
    }

    public AuthCredential getUpdatedCredential() {
        return updatedCredential;
    }
}
