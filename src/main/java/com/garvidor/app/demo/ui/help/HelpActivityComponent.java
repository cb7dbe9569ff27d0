package com.garvidor.app.demo.ui.help;

/**
 * HelpBaseActivity.injectOnce casts i() to this type, so i() must return an object implementing
 * it.
 */
public interface HelpActivityComponent {

    void inject(HelpActivity activity);
}
