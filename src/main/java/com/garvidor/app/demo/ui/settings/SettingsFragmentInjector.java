package com.garvidor.app.demo.ui.settings;

/**
 * SettingsBaseFragment.inject casts the generated component to this type.
 */
public interface SettingsFragmentInjector {
    void injectSettingsFragment(SettingsFragment settingsFragment);
}
