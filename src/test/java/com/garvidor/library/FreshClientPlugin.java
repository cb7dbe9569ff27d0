package com.garvidor.library;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each test's App starts as in a new process: the library singleton of an earlier test (which holds
 * that test's App and component) is dropped before Robolectric creates App from the manifest.
 */
public class FreshClientPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        GarvidorClient.instance = null;
    }
}
