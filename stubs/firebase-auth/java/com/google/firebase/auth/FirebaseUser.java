// Stand-in for Firebase Auth (not served by any registry): a small in-memory sign-in service.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/** A user of one FirebaseAuth; anonymous until a credential is linked to it. */
public class FirebaseUser {
    private final FirebaseAuth auth;
    private boolean anonymous = true;

    FirebaseUser(FirebaseAuth auth) {
        this.auth = auth;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    void markLinked() {
        anonymous = false;
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return auth.link(this, credential);
    }
}
