package com.garvidor.app.demo.ui.login;

import app.phonelogin.PhoneLoginPresenter;

/**
 * These write the package-private fields sdkVersion and presenter, so both must stay non-private.
 */
public final class LoginActivityFields {

    public static void setSdkVersion(LoginActivity instance, int sdkVersion) {
        instance.sdkVersion = sdkVersion;
    }

    public static void setPresenter(LoginActivity instance, PhoneLoginPresenter presenter) {
        instance.presenter = presenter;
    }
}
