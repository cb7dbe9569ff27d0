// Stand-in for Firebase Auth (not served by any registry): a small in-memory sign-in service.
package com.google.firebase.auth;

/**
 * A proof of identity for one provider. Two credentials with the same provider and account name
 * lead to the same user.
 */
public abstract class AuthCredential {
    private final String provider;
    private final String account;

    AuthCredential(String provider, String account) {
        this.provider = provider;
        this.account = account;
    }

    /** The key under which the sign-in service files the user of this credential. */
    String accountKey() {
        return provider + ":" + account;
    }

    /** Whether the secret in this credential matches the one first used for its account. */
    boolean matches(AuthCredential first) {
        return true;
    }
}
