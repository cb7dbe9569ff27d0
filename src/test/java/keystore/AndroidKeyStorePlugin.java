package keystore;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Installs the host's key store stand-in before Robolectric creates App from the manifest (App's
 * start initializes the library, whose secure storage opens the "AndroidKeyStore").
 */
public class AndroidKeyStorePlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        InMemoryAndroidKeyStoreProvider.install();
    }
}
