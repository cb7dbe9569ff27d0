// Stand-in for Firebase Auth (not served by any registry): a small in-memory sign-in service.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

/**
 * One sign-in service per FirebaseApp. Users live in memory, filed under the accounts of the
 * credentials signed in or linked with them.
 */
public class FirebaseAuth {
    private static final Map<String, FirebaseAuth> instances = new HashMap<>();

    private final Map<String, AuthCredential> firstCredentials = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;
    private String emulatorHost;
    private int emulatorPort;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        FirebaseAuth auth = instances.get(app.getName());
        if (auth == null) {
            auth = new FirebaseAuth();
            instances.put(app.getName(), auth);
        }
        return auth;
    }

    /** Kept for the record only: this stand-in serves every call from memory. */
    public synchronized void useEmulator(String host, int port) {
        emulatorHost = host;
        emulatorPort = port;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        AuthCredential credential = EmailAuthProvider.getCredential(email, password);
        if (users.containsKey(credential.accountKey())) {
            return Tasks.forException(new FirebaseAuthUserCollisionException(credential));
        }
        return signInWithCredential(credential);
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String key = credential.accountKey();
        FirebaseUser user = users.get(key);
        if (user == null) {
            user = new FirebaseUser(this);
            file(user, credential);
        } else if (!credential.matches(firstCredentials.get(key))) {
            return Tasks.forException(new IllegalArgumentException("The credential does not match its account."));
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    /** This stand-in has no web flows, so a federated sign-in always fails. */
    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, FederatedAuthProvider provider) {
        return Tasks.forException(new UnsupportedOperationException("No federated provider in this sign-in service."));
    }

    synchronized Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        FirebaseUser owner = users.get(credential.accountKey());
        if (owner != null && owner != user) {
            return Tasks.forException(new FirebaseAuthUserCollisionException(credential));
        }
        if (owner == null) {
            file(user, credential);
        }
        return Tasks.forResult(new AuthResult(user));
    }

    private void file(FirebaseUser user, AuthCredential credential) {
        users.put(credential.accountKey(), user);
        firstCredentials.put(credential.accountKey(), credential);
        user.markLinked();
    }
}
