// Stand-in for FirebaseUI auth (it rests on Firebase Auth, which no registry serves): the screens of the sign-in service.
package com.firebase.ui.auth;

/** What one sign-in screen returned: the provider it signed in with, or the error. */
public class IdpResponse {
    private final String providerType;
    private final Exception error;

    public IdpResponse(String providerType, Exception error) {
        this.providerType = providerType;
        this.error = error;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public Exception getError() {
        return error;
    }

    public String getProviderType() {
        return providerType;
    }
}
