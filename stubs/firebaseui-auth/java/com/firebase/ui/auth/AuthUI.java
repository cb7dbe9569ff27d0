// Stand-in for FirebaseUI auth (it rests on Firebase Auth, which no registry serves): the screens of the sign-in service.
package com.firebase.ui.auth;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

/** The sign-in UI of one FirebaseApp, with its optional emulator address. */
public final class AuthUI {
    private static final Map<String, AuthUI> instances = new HashMap<>();

    private final FirebaseApp app;
    private String emulatorHost;
    private int emulatorPort = -1;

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

    public FirebaseApp getApp() {
        return app;
    }

    public void useEmulator(String host, int port) {
        emulatorHost = host;
        emulatorPort = port;
    }

    public boolean isUseEmulator() {
        return emulatorHost != null;
    }

    public String getEmulatorHost() {
        return emulatorHost;
    }

    public int getEmulatorPort() {
        return emulatorPort;
    }
}
