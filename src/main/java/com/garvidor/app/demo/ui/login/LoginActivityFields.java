package com.garvidor.app.demo.ui.login;

import app.phonelogin.PhoneLoginPresenter;

/**
 * These write the package-private fields loginMode and presenter, so both must stay non-private.
 */
public final class LoginActivityFields {

    public static void setLoginMode(LoginActivity instance, int loginMode) {
        instance.loginMode = loginMode;
    }

    public static void setPresenter(LoginActivity instance, PhoneLoginPresenter presenter) {
        instance.presenter = presenter;
    }
}
