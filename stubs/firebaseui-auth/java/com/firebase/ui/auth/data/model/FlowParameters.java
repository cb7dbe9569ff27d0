// Stand-in for FirebaseUI auth (it rests on Firebase Auth, which no registry serves): the screens of the sign-in service.
package com.firebase.ui.auth.data.model;

/** The settings of one sign-in flow. */
public class FlowParameters {
    public String appName;

    /** This sign-in service has no anonymous users, so there is none to upgrade. */
    public boolean isAnonymousUpgradeEnabled() {
        return false;
    }
}
