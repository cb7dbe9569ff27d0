// Stand-in for FirebaseUI auth (it rests on Firebase Auth, which no registry serves): the screens of the sign-in service.
package com.firebase.ui.auth;

import android.content.Intent;

import com.firebase.ui.auth.ui.phone.PhoneActivity;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The sign-in UI of one FirebaseApp. It has no emulator address: it serves from memory. */
public final class AuthUI {
    private static final Map<String, AuthUI> instances = new HashMap<>();

    private final FirebaseApp app;

    private AuthUI(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized AuthUI getInstance(String appName) {
        AuthUI authUI = instances.get(appName);
        if (authUI == null) {
            authUI = new AuthUI(FirebaseApp.getInstance(appName));
            instances.put(appName, authUI);
        }
        return authUI;
    }

    public static AuthUI getInstance() {
        return getInstance(FirebaseApp.DEFAULT_APP_NAME);
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public FirebaseApp getApp() {
        return app;
    }

    public boolean isUseEmulator() {
        return false;
    }

    public String getEmulatorHost() {
        return null;
    }

    public int getEmulatorPort() {
        return -1;
    }

    /** A sign-in provider offered by the sign-in screen. */
    public static class IdpConfig {
        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        /** Sign-in with a phone number: the only provider with a screen in this stand-in. */
        public static final class PhoneBuilder {
            public IdpConfig build() {
                return new IdpConfig("phone");
            }
        }
    }

    /** Builds the Intent that starts the sign-in screen, for startActivityForResult. */
    public final class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();
        private int theme;
        private int logo;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            providers.clear();
            providers.addAll(idpConfigs);
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        /** The phone screen (PhoneActivity) of this app's sign-in service; needs the FirebaseApp. */
        public Intent build() {
            boolean phone = false;
            for (IdpConfig config : providers) {
                phone |= "phone".equals(config.getProviderId());
            }
            if (!phone) {
                throw new IllegalStateException("This sign-in service only has a phone screen.");
            }
            return new Intent(app.getApplicationContext(), PhoneActivity.class)
                    .putExtra(PhoneActivity.EXTRA_APP_NAME, app.getName())
                    .putExtra(PhoneActivity.EXTRA_THEME, theme)
                    .putExtra(PhoneActivity.EXTRA_LOGO, logo);
        }
    }
}
