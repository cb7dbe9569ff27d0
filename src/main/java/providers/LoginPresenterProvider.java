/*
 * Builds the phone login presenter from a preference store, a push API client and a login manager
 * through PresenterFactories, throwing if the result is null.
 */
package providers;

import app.phonelogin.PhoneLoginPresenter;
import com.garvidor.app.demo.data.storage.DemoPreferenceStore;
import com.garvidor.app.demo.ui.login.api.PhoneLoginManager;
import com.garvidor.library.GarvidorApi;

public final class LoginPresenterProvider {
    public static PhoneLoginPresenter provideLoginPresenter(DemoPreferenceStore preferenceStore, GarvidorApi client, PhoneLoginManager loginManager) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(PresenterFactories.createLoginPresenter(preferenceStore, client, loginManager));
    }
}
