// Stand-in for FirebaseUI auth (it rests on Firebase Auth, which no registry serves): the screens of the sign-in service.
package com.firebase.ui.auth;

import android.content.Intent;

/**
 * What one sign-in screen returned: the provider it signed in with, or the error. It travels in
 * the screen's result Intent.
 */
public class IdpResponse {
    private static final String EXTRA_PROVIDER = "com.firebase.ui.auth.IdpResponse.provider";
    private static final String EXTRA_ERROR = "com.firebase.ui.auth.IdpResponse.error";

    private final String providerType;
    private final FirebaseUiException error;

    public IdpResponse(String providerType, FirebaseUiException error) {
        this.providerType = providerType;
        this.error = error;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    /** The response in a sign-in screen's result, or null when there is none (e.g. cancelled). */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(EXTRA_PROVIDER)) {
            return null;
        }
        return new IdpResponse(resultIntent.getStringExtra(EXTRA_PROVIDER),
                (FirebaseUiException) resultIntent.getSerializableExtra(EXTRA_ERROR));
    }

    public Intent toIntent() {
        return new Intent().putExtra(EXTRA_PROVIDER, providerType).putExtra(EXTRA_ERROR, error);
    }

    public FirebaseUiException getError() {
        return error;
    }

    public String getProviderType() {
        return providerType;
    }
}
