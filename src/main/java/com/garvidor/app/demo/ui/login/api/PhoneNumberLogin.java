/*
 * Request body Gson serializes for the users path; Gson maps fields by name, so renaming a field
 * changes its JSON key.
 */
package com.garvidor.app.demo.ui.login.api;

public class PhoneNumberLogin {
    String phoneNumber;
    /**
     * Holds the user secret in auth and the SMS nonce in verifySmsNonce.
     */
    String secret;
    String appKey;
    int verificationProvider;

    public PhoneNumberLogin(String appKey, @PhoneLoginManager.LoginAuthProviderId int verificationProvider, String phoneNumber, String secret) {
        this.appKey = appKey;
        this.verificationProvider = verificationProvider;
        this.phoneNumber = phoneNumber;
        this.secret = secret;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSecret() {
        return secret;
    }

    public int getVerificationProvider() {
        return verificationProvider;
    }
}
