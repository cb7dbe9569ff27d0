package app.firebase;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.ui.HelperActivityBase;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FederatedAuthProvider;

/**
 * Helper methods for signing in with Firebase Auth and linking credentials.
 */
public class AuthHelper {

  private static AuthHelper instance;

  private static String appName = "FUIScratchApp";

  public com.google.firebase.auth.FirebaseAuth auth;

  /**
   * Synchronized, so concurrent first calls still create only one instance.
   */
  public static synchronized AuthHelper getInstance() {
    if (instance == null) {
      instance = new AuthHelper();
    }
    return instance;
  }

  private AuthHelper() {
  }

  /**
   * Looks up the app named FUIScratchApp. When that lookup throws IllegalStateException, it is
   * created from values of the given app.
   */
  private FirebaseApp getOrCreateApp(FirebaseApp app) {
    try {
      // Use the shared instance of the secondary app so we don't have to create it
      // every time.
      return FirebaseApp.getInstance(appName);
    } catch (IllegalStateException e) {
      return FirebaseApp.initializeApp(app.getApplicationContext(), app.getOptions(), appName);
    }
  }

  private FirebaseAuth getAuth(FlowParameters flowParameters) {
    // Built once, from the first SignInParams passed in. Later calls reuse it whatever appName
    // they carry, and the emulator setting is applied only at this first build.
    if (auth == null) {
      AuthUI uiInstance = AuthUI.getInstance(flowParameters.appName);
      auth = FirebaseAuth.getInstance(getOrCreateApp(uiInstance.getApp()));
      if (uiInstance.isUseEmulator()) {
        auth.useEmulator(uiInstance.getEmulatorHost(), uiInstance.getEmulatorPort());
      }
    }

    return auth;
  }

  /**
   * Checks whether anonymous upgrade is enabled in the given parameters and the current user of the
   * given FirebaseAuth instance is anonymous.
   *
   * @param auth The FirebaseAuth instance.
   * @param flowParameters The sign-in parameters.
   * @return true if the credential should be linked to the current user instead of signing in.
   */
  public boolean isAnonymousUpgradeEnabled(FirebaseAuth auth, FlowParameters flowParameters) {
    return flowParameters.isAnonymousUpgradeEnabled()
        && auth.getCurrentUser() != null
        && auth.getCurrentUser().isAnonymous();
  }

  /**
   * Uses the FirebaseAuth passed in, not this helper's own instance. Email and password become a
   * credential only in the linking branch.
   */
  public Task<AuthResult> signInOrLinkEmail(FirebaseAuth auth, FlowParameters flowParameters, String email, String password) {
    if (isAnonymousUpgradeEnabled(auth, flowParameters)) {
      AuthCredential credential = EmailAuthProvider.getCredential(email, password);
      return auth.getCurrentUser().linkWithCredential(credential);
    } else {
      return auth.createUserWithEmailAndPassword(email, password);
    }
  }

  public Task<AuthResult> signInWithProvider(HelperActivityBase activity, FederatedAuthProvider provider, FlowParameters flowParameters) {
    // Runs on the helper's own FirebaseAuth, which belongs to the FUIScratchApp app rather than
    // the caller's instance.
    return getAuth(flowParameters).startActivityForSignInWithProvider(activity, provider);
  }

  /**
   * Signs in with the given credential and, once signed in, links the second credential to that account.
   *
   * @return Task of AuthResult
   * @param credential The credential to sign in with.
   * @param linkedCredential The credential to link to the signed in account.
   * @param flowParameters The sign-in parameters.
   */
  public Task<AuthResult> signInAndLink(final AuthCredential credential, final AuthCredential linkedCredential, FlowParameters flowParameters) {
    // Linking starts only once sign-in has finished, because it needs the user from that result.
    return getAuth(flowParameters).signInWithCredential(credential).continueWithTask((Task<AuthResult> task) ->
        linkCredentialIfSuccessful(linkedCredential, task)
    );
  }

  /**
   * A failed sign-in task is returned unchanged, so its exception reaches the caller and nothing
   * is linked.
   */
  private static Task<AuthResult> linkCredentialIfSuccessful(final AuthCredential linkedCredential, Task<AuthResult> task) throws Exception {
    if (task.isSuccessful()) {
      // User is signed in, can perform account linking
      return task.getResult().getUser().linkWithCredential(linkedCredential);
    }
    return task;
  }

  /**
   * If anonymous upgrade is enabled and the current user is anonymous, links the credential to that
   * user; otherwise signs in with the credential.
   *
   * @return Task of AuthResult containing the AuthResult.
   * @param auth The FirebaseAuth instance.
   * @param flowParameters The sign-in parameters.
   * @param credential The credential to sign in with.
   */
  public Task<AuthResult> signInOrLinkCredential(FirebaseAuth auth, FlowParameters flowParameters, AuthCredential credential) {
    // Check if anonymous upgrade enabled and user is anonymous
    if (isAnonymousUpgradeEnabled(auth, flowParameters)) {
      // Re-use original UID
      return auth.getCurrentUser().linkWithCredential(credential);
    } else {
      // Use a completely new UID
      return auth.signInWithCredential(credential);
    }
  }

  /**
   * Signs in with the given credential on this helper's own FirebaseAuth instance.
   *
   * @param credential The credential used to sign in.
   * @param flowParameters The sign-in parameters.
   * @return A {@link Task} that will eventually resolve to an {@link AuthResult}.
   */
  public Task<AuthResult> signInWithCredential(AuthCredential credential, FlowParameters flowParameters) {

    return getAuth(flowParameters).signInWithCredential(credential);
  }
}
