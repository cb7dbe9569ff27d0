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
 *
 * <p>Tokens (this stand-in's own format, readable text):
 * <ul>
 * <li>Custom token: {@code phone:<number>:<nonce>}, e.g. {@code phone:+15555550123:7f3a9c}. The
 * backend stub mints it after checking the SMS nonce; {@link #signInWithCustomToken} reads the
 * phone number from it and signs in the user of that number (the same user as a phone credential
 * for that number). The number is kept as written (with its "+"); the nonce is any non-empty text.
 * The phone screen stand-in (FirebaseUI's PhoneActivity) signs in through the same call with a
 * token it writes itself for the number the host entered, whose nonce starts with {@code screen-}.
 * <li>ID token ({@link FirebaseUser#getIdToken}): the custom token the user last signed in with,
 * unchanged, so the backend stub can check it against the tokens it minted and read the number
 * from it. A user that never signed in with a custom token has no ID token.
 * </ul>
 */
public class FirebaseAuth {
    private static final Map<String, FirebaseAuth> instances = new HashMap<>();

    private final Map<String, AuthCredential> firstCredentials = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        return getInstance(app.getName());
    }

    /** The sign-in service of the default app; the default FirebaseApp need not exist. */
    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.DEFAULT_APP_NAME);
    }

    private static synchronized FirebaseAuth getInstance(String appName) {
        FirebaseAuth auth = instances.get(appName);
        if (auth == null) {
            auth = new FirebaseAuth();
            instances.put(appName, auth);
        }
        return auth;
    }

    /** Does nothing: this stand-in serves every call from memory. */
    public void useEmulator(String host, int port) {
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** Signs in the user of the phone number that the token carries (format at the top). */
    public synchronized Task<AuthResult> signInWithCustomToken(String token) {
        String[] parts = token == null ? new String[0] : token.split(":", 3);
        if (parts.length != 3 || !"phone".equals(parts[0]) || parts[1].isEmpty() || parts[2].isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Not a custom token of the form phone:<number>:<nonce>."));
        }
        Task<AuthResult> signIn = signInWithCredential(new PhoneAuthCredential(parts[1]));
        if (signIn.isSuccessful()) {
            signIn.getResult().getUser().setIdToken(token);
        }
        return signIn;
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
        if (credential instanceof PhoneAuthCredential) {
            user.setPhoneNumber(((PhoneAuthCredential) credential).phoneNumber());
        }
    }
}
