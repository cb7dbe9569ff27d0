package com.garvidor.app.demo.ui.help;

/**
 * HelpBaseActivity.injectOnce casts generatedComponent() to this type, so it must return an object implementing
 * it.
 */
public interface HelpActivityInjector {

    void inject(HelpActivity activity);
}
