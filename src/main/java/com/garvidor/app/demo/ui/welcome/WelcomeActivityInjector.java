package com.garvidor.app.demo.ui.welcome;

/**
 * WelcomeBaseActivity.injectOnce casts the generated component to this type.
 */
public interface WelcomeActivityInjector {
    void inject(WelcomeActivity activity);
}
