/*
 * Writes the store straight into WelcomeActivity's package-visible storage field, with no null
 * check.
 */
package com.garvidor.app.demo.ui.welcome;

import com.garvidor.app.demo.data.storage.DemoPreferenceStore;

public final class WelcomeActivityMembersInjector {

    public static void injectStorage(WelcomeActivity instance, DemoPreferenceStore storage) {
        instance.storage = storage;
    }
}
