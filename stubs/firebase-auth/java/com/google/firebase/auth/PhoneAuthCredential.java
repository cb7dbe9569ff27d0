// Stand-in for Firebase Auth (not served by any registry): a small in-memory sign-in service.
package com.google.firebase.auth;

/** A verified phone number. */
public class PhoneAuthCredential extends AuthCredential {
    private final String phoneNumber;

    PhoneAuthCredential(String phoneNumber) {
        super("phone", phoneNumber);
        this.phoneNumber = phoneNumber;
    }

    String phoneNumber() {
        return phoneNumber;
    }
}
