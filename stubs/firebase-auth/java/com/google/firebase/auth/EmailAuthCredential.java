// Stand-in for Firebase Auth (not served by any registry): a small in-memory sign-in service.
package com.google.firebase.auth;

/** An email address with its password. */
public class EmailAuthCredential extends AuthCredential {
    private final String password;

    EmailAuthCredential(String email, String password) {
        super(EmailAuthProvider.PROVIDER_ID, email);
        this.password = password;
    }

    @Override
    boolean matches(AuthCredential first) {
        return first instanceof EmailAuthCredential && password.equals(((EmailAuthCredential) first).password);
    }
}
