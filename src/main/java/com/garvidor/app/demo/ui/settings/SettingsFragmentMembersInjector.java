package com.garvidor.app.demo.ui.settings;

/**
 * Sets the injected presenter of SettingsFragment.
 */
public final class SettingsFragmentMembersInjector {

    public static void setPreferenceProvider(SettingsFragment instance, PreferenceProvider presenter) {
        instance.presenter = presenter;
    }
}
