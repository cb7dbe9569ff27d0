package providers;

import app.phonelogin.PhoneLoginPresenter;
import com.garvidor.app.demo.data.storage.DemoPreferenceStore;
import com.garvidor.app.demo.ui.login.api.PhoneLoginManager;
import com.garvidor.library.PushApi;

public final class LoginViewModelProvider implements nb.c_2<PhoneLoginPresenter> {
    /**
     * Builds a new login presenter on each call. The store, client and phone login manager are
     * forwarded unchanged.
     */
    public static PhoneLoginPresenter provideLoginViewModel(DemoPreferenceStore preferenceStore, PushApi client, PhoneLoginManager phoneLoginUseCase) {
        return nb.e_2.e(ViewModelFactories.createLoginViewModel(preferenceStore, client, phoneLoginUseCase));
    }
}
