// Stand-in for Firebase Auth (not served by any registry): a small in-memory sign-in service.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** A user of one FirebaseAuth; anonymous until a credential is linked to it. */
public class FirebaseUser {
    private final FirebaseAuth auth;
    private boolean anonymous = true;
    private String phoneNumber;
    private String idToken;

    FirebaseUser(FirebaseAuth auth) {
        this.auth = auth;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    void markLinked() {
        anonymous = false;
    }

    /** The number of the phone credential or custom token this user was filed with, else null. */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    /**
     * The custom token this user last signed in with (see FirebaseAuth); it does not expire, so
     * forceRefresh changes nothing. Fails for a user without one.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (idToken == null) {
            return Tasks.forException(new IllegalStateException("This user never signed in with a custom token."));
        }
        return Tasks.forResult(new GetTokenResult(idToken));
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return auth.link(this, credential);
    }
}
