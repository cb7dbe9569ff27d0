package com.garvidor.app.demo.ui.settings;

/**
 * SettingsBaseActivity.injectOnce casts the generated component to this type.
 */
public interface SettingsActivityInjector {
    void inject(SettingsActivity activity);
}
