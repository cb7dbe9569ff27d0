// Stand-in for FirebaseUI auth (it rests on Firebase Auth, which no registry serves): the screens of the sign-in service.
package com.firebase.ui.auth;

/** Why a sign-in screen failed. */
public class FirebaseUiException extends Exception {

    public FirebaseUiException(String message, Throwable cause) {
        super(message, cause);
    }
}
