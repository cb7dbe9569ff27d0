package com.garvidor.app.demo.ui.login;

/**
 * LoginBaseActivity.injectOnce casts generatedComponent() to this type, so it must return an object implementing
 * it.
 */
public interface LoginActivityInjector {

    void inject(LoginActivity activity);
}
