// Stand-in for FirebaseUI auth (it rests on Firebase Auth, which no registry serves): the screens of the sign-in service.
package com.firebase.ui.auth.data.model;

/** The settings of one sign-in flow. */
public class FlowParameters {
    public final String appName;
    private final boolean enableAnonymousUpgrade;

    public FlowParameters(String appName, boolean enableAnonymousUpgrade) {
        this.appName = appName;
        this.enableAnonymousUpgrade = enableAnonymousUpgrade;
    }

    public boolean isAnonymousUpgradeEnabled() {
        return enableAnonymousUpgrade;
    }
}
