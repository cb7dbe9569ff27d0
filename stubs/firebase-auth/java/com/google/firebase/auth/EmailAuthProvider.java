// Stand-in for Firebase Auth (not served by any registry): a small in-memory sign-in service.
package com.google.firebase.auth;

public class EmailAuthProvider {
    public static final String PROVIDER_ID = "password";

    private EmailAuthProvider() {
    }

    public static AuthCredential getCredential(String email, String password) {
        return new EmailAuthCredential(email, password);
    }
}
