package com.garvidor.app.demo.ui.login;

/**
 * LoginBaseActivity.injectOnce casts i() to this type, so i() must return an object implementing
 * it.
 */
public interface LoginActivityComponent {

    void inject(LoginActivity activity);
}
