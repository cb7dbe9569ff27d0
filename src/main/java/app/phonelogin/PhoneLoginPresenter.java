package app.phonelogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.garvidor.app.demo.R;
import com.garvidor.app.demo.ui.login.api.GenerateSmsNonceResponse;
import com.garvidor.app.demo.ui.login.api.PhoneLoginManager;
import com.garvidor.app.demo.ui.login.api.VerifySmsNonceResponse;
import com.garvidor.library.apiclient.models.registration.BaseRegistrationResponse;
import com.garvidor.library.p0_2;
import com.firebase.ui.auth.FirebaseUiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.o_2;
import com.google.firebase.auth.q_2;

import h6.p_2;

import h8.g_2;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import ob.f_2;
import ob.y_2;

import sb.b_2;
import sb.c_2;

import storage.PhoneUserStore;
import app.user.PhoneUser;

public class PhoneLoginPresenter implements c_2 {

    private final PhoneUserStore client;
    private final p0_2 garvidor;
    private final PhoneLoginManager loginManager;
    private final b_2 disposables;
    private PhoneLoginView view;

    private String nonce;
    private String phoneNumber;
    private boolean waitingResume;
    private boolean authenticating = false;
    private int retries = 0;

    public PhoneLoginPresenter(PhoneUserStore client,
                               p0_2 garvidor,
                               PhoneLoginManager loginManager) {
        this.client = client;
        this.garvidor = garvidor;
        this.loginManager = loginManager;
        this.waitingResume = false;
        this.disposables = new b_2();
    }

    private static og.a_2 retryWithDelay(f_2<Throwable> attemptsFlowable)
            throws Exception {
        final AtomicInteger counter = new AtomicInteger();
        return attemptsFlowable
                .b0(throwable -> shouldRetry(counter, throwable))
                .C(PhoneLoginPresenter::delayRetry);
    }

    public void logout() {
        garvidor.c(new m3.a_2<Boolean>() {
            @Override
            public void b(Throwable exception) {
                vg.a_2.g(exception, "PhoneLoginPresenter error while logging out: can't stop() Garvidor");
            }

            @Override
            public void c(Boolean result) {
                // The stored user is cleaned only after the stop call succeeds; on failure it is
                // kept and the error is only logged.
                c_2 d = getClient(PhoneLoginPresenter.this)
                        .cleanUser()
                        .I(cleaned -> logCleanResult(cleaned), error -> logCleanFailure(error));
                getDisposables(PhoneLoginPresenter.this).b(d);
            }

            private static void logCleanResult(Boolean ignored) throws Exception {
                vg.a_2.d("PhoneLoginPresenter clean user result: %b", ignored);
            }

            private static void logCleanFailure(Throwable exception) throws Exception {
                vg.a_2.g(exception, "PhoneLoginPresenter clean user failed");
            }
        });
    }

    /**
     * Keeps the first four and last three characters and replaces the rest with 'x', e.g.
     * "+391234567890" becomes "+391xxxxxx890"; strings of seven characters or fewer come back
     * unchanged.
     */
    private String maskPhone(String phoneNumber) {
        if (phoneNumber == null)
            return null;
        char[] res = phoneNumber.toCharArray();
        for (int i = 4; i < res.length - 3; i++) {
            res[i] = 'x';
        }
        return new String(res);
    }

    private y_2 storeUser(final String phoneNumber,
                          final String token,
                          final BaseRegistrationResponse codeResponse) throws Exception {
        final String username = codeResponse.getExternalIdentifier();
        final String password = codeResponse.getPassword();
        // The user record combines the server-issued identifier and password with the phone number
        // and token; the write is retried via retryWithDelay.
        return client.storePhoneUser(new PhoneUser(username, password, phoneNumber, token))
                .G(PhoneLoginPresenter::retryWithDelay);
    }

    private void onUserStored(Boolean result) throws Exception {
        authenticating = false;
        // A false result gives no success callbacks; the view falls back to updateView.
        if (result) {
            view.onLoginSucceeded();
            view.onAuthenticated();
        } else {
            updateView();
            vg.a_2.e("PhoneLoginPresenter exception while authenticating or storing the resulting user, storePhoneUser returned false.");
        }
    }

    /**
     * Notifies the presenter that the user has successfully logged in and that the given parameters
     * provide the handles to access his account details, such as the Firebase user obtained.
     *
     * @param context the current context
     * @param firebaseUser the user obtained
     */
    public void onUserAuthenticated(Context context, o_2 firebaseUser,
                                    @PhoneLoginManager.LoginAuthProviderId int authProvider) {
        vg.a_2.d(firebaseUser.toString());
        //noinspection SwitchIntDef
        String authProviderName;
        // Only provider ids 4 and 1 are accepted; the FCM token path passes 4, the custom-token
        // path passes 1.
        switch (authProvider) {
            case 4:
                authProviderName = "phone";
                break;
            case 1:
                authProviderName = "phone_alt";
                break;
            default:
                throw new IllegalArgumentException();
        }

        Bundle bundle = new Bundle();
        bundle.putString("method", authProviderName);
        bundle.putBoolean("success", true);
        FirebaseAnalytics.getInstance(context).a("login", bundle);
        final String phoneNumber = firebaseUser.r();
        final String maskedPhone = maskPhone(phoneNumber);
        // Analytics receives a hash of the "cata_"-prefixed number rather than the number itself.
        String anonymousString = "cata_" + phoneNumber;
        Charset charset = Charset.forName("UTF-8");
        String hashNumber = g_2.a().b(anonymousString, charset).toString();
        FirebaseAnalytics.getInstance(context).c(hashNumber);

        firebaseUser.o(true)
                .addOnCompleteListener(task -> onFcmTokenResult(phoneNumber, context, maskedPhone, task))
                .addOnFailureListener(task -> reportLoginError(context, maskedPhone, task));
    }

    /**
     * Notifies the presenter that the FirebaseUI Activity for Result has failed.
     *
     * @param context the current context
     * @param response the response returned by FirebaseUI activity
     */
    public void onFirebaseUiFailure(Context context, g4.d_2 response) {
        FirebaseUiException e = null;
        if (response != null) {
            e = response.j();
        }

        reportFailure(context, client, "FirebaseUI Auth failed!", e);
    }

    @SuppressLint("RestrictedApi")
    public String buildFirebaseLink(h4.a_2 dynamicLink, String phoneNumber) {
        // Returns null for a null or empty number instead of building a link.
        if (TextUtils.isEmpty(phoneNumber))
            return null;

        return o4.f_2.b(phoneNumber, dynamicLink);
    }

    /**
     * Removes "+", "-" and spaces, e.g. "+39 333-1234" becomes "393331234".
     */
    public String normalizePhone(String prefix) {
        n4.d_2.a(!p_2.b(prefix), "Phone number cannot be null or empty");
        return prefix.replace("+", "")
                .replace("-", "")
                .replace(" ", "");
    }

    /**
     * A null bundle leaves every field as it is; keys must match those written in saveState.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            phoneNumber = savedInstanceState.getString("PLP_PHONE_NUMBER");
            nonce = savedInstanceState.getString("PLP_NONCE");
            waitingResume = savedInstanceState.getBoolean("PLP_WAITING_RESUME");
            retries = savedInstanceState.getInt("PLP_RETRIES");
        }
    }

    /**
     * Retries are saved so the retry UI survives activity recreation.
     */
    public void saveState(Bundle outState) {
        outState.putString("PLP_PHONE_NUMBER", phoneNumber);
        outState.putString("PLP_NONCE", nonce);
        outState.putBoolean("PLP_WAITING_RESUME", waitingResume);
        outState.putInt("PLP_RETRIES", retries);
    }

    /**
     * Sets the view driven by this presenter.
     * @param view The instance of the view.
     */
    public void setView(PhoneLoginView view) {
        this.view = view;
    }

    /**
     * Starts an instance of the Firebase login UI.
     * @param activity The {@link Activity} used to start the activity for result.
     * @param requestCode The request code to link the returned intent.
     */
    public void startFirebaseUi(Activity activity, int requestCode) {
        activity.startActivityForResult(
                    g4.b_2.i().b()
                            .c(Collections.singletonList(
                                    new g4.b_2.c_2.e_2().b()))
                            .e(R.style.AppTheme)
                            .d(R.drawable.logo_big)
                            .a(), requestCode);
    }

    public void requestSmsNonce(final Context context, final String phoneNumber) {
        view.setError(null);
        // The normalized number is kept so verification uses exactly the same value the nonce was
        // generated for.
        this.phoneNumber = normalizePhone(phoneNumber);
        c_2 d = loginManager.generateSmsNonce(this.phoneNumber)
                .K(nc.a_2.c())
                .A(rb.a_2.a())
                .I(response -> this.onNonceGenerated(context, response),
                        e -> this.onNonceFailed(e));

        disposables.b(d);
    }

    private void onNonceGenerated(final Context context, GenerateSmsNonceResponse response)
            throws Exception {
        view.showLoading();
        nonce = response.getNonce();

        // Create the sms intent carrying the nonce
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(
                "smsto:+15555550100"));
        intent.putExtra("sms_body", "garvidor " + nonce);

        // There are apps available to send the sms
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            waitingResume = true;
            view.showSmsComposer();
            context.startActivity(intent);
        } else {
            vg.a_2.e("PhoneLoginPresenter no SMS app available!");
        }
    }

    private void onNonceFailed(Throwable error) throws Exception {
        retries++;
        updateView();
        vg.a_2.g(error, "PhoneLoginPresenter generate nonce failed");
    }

    public void checkStoredUser() {
        c_2 d = client.getStoredUser()
                .K(nc.a_2.c())
                .A(rb.a_2.a())
                .I(this::onStoredUserLoaded, this::onNoStoredUser);
        disposables.b(d);
    }

    public void verifySmsNonce(final Context context) {
        // Verification runs only after the SMS composer was launched and a nonce is held.
        if (!waitingResume || phoneNumber == null || nonce == null) {
            return;
        }
        view.showMessage(R.string.garvidor_alternative_login_wait);
        view.showVerifying();
        // Cleared before the request so a second resume does not verify the same nonce twice.
        waitingResume = false;
        c_2 d = loginManager.verifySmsNonce(phoneNumber, nonce)
                .K(nc.a_2.c())
                .A(rb.a_2.a())
                .I(response -> this.signInWithCustomToken(context, response),
                        this::onVerifyNonceFailed);

        disposables.b(d);
    }

    private void signInWithCustomToken(final Context context,
                                       VerifySmsNonceResponse response) throws Exception {
        // The nonce is used once; a new one must be requested through requestSmsNonce.
        nonce = null;
        String customAuthToken = response.getCustomAuthToken();

        FirebaseAuth.getInstance().t(customAuthToken)
                .addOnSuccessListener(authResult -> onCustomAuthSuccess(context, authResult))
                .addOnFailureListener(this::onCustomAuthFailure);
    }

    private void onVerifyNonceFailed(Throwable error) throws Exception {
        // A failed nonce is dropped as well, so the next attempt needs a new one.
        nonce = null;
        retries++;
        updateView();
        vg.a_2.g(error, "PhoneLoginPresenter verify nonce failed");
    }

    private void onCustomAuthSuccess(Context context, com.google.firebase.auth.h_2 authResult) {
        // A result without a user leaves the view loading and does not count as a retry.
        if(authResult.getUser() != null) {
            onUserAuthenticated(context, authResult.getUser(), 1);
        } else {
            view.showLoading();
        }
    }

    private void onCustomAuthFailure(Exception e) {
        vg.a_2.g(e, "PhoneLoginPresenter Firebase sign in with custom auth failed");
        view.showLoading();
    }

    private void reportLoginError(Context context,
                                  String maskedPhone, Exception ex) {
        reportFailure(context, client, maskedPhone, ex);
    }

    private void reportFailure(Context context, PhoneUserStore client, String message, Throwable error) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "phone");
        bundle.putBoolean("success", false);
        FirebaseAnalytics.getInstance(context).a(
                "login", bundle);

        // Logs with message and error, error only, or message only; with neither nothing is
        // logged, but the retry count still rises and the stored user is still cleaned.
        if (error != null && !p_2.b(message)) {
            vg.a_2.g(error, message);
        } else if (error != null) {
            vg.a_2.f(error);
        } else if (!p_2.b(message)) {
            vg.a_2.e(message);
        }
        retries++;
        updateView();
        // Clean the stored user data
        c_2 d = client.cleanUser().I(
                PhoneLoginPresenter::logCleanResult,
                PhoneLoginPresenter::logCleanFailure);
        disposables.b(d);
    }

    private void onFcmTokenResult(String phoneNumber, Context context, String maskedPhone, Task<q_2> task) {
        try {
            if (task.isSuccessful()) {
                final String token = task.getResult().c();
                // A token that arrives while an authentication is already running is ignored.
                if (!authenticating) {
                    if (phoneNumber != null && token != null) {
                        vg.a_2.d("%s - token received", phoneNumber);
                        authenticate(phoneNumber,
                                4, token);
                    } else {
                        reportFailure(context, client,
                                String.format("Login error: with phone %s and FCM token %s",
                                        maskedPhone, token != null ? "<redacted>" : null), task.getException());
                    }
                }
            } else {
                reportFailure(context, client,
                        String.format("Login error: with phone %s unable to get FCM token",
                                maskedPhone), task.getException());
            }
        } catch (Throwable t) {
            reportFailure(context, client,
                    String.format("Login error: with phone %s unhandled exception handling FCM token request result",
                    maskedPhone), t);
        }
    }

    /**
     * Set before subscribing so that onFcmTokenResult skips any further token result while this
     * attempt is running; it is cleared in onUserStored and onAuthError.
     */
    public void authenticate(String phoneNumber, int codeType, String token) {
        authenticating = true;
        // Drops "+" and any leading zeros but keeps a lone zero, e.g. "+0039123" becomes "39123"
        // and "000" becomes "0".
        final String finalPhoneNumber = phoneNumber
                .replace("+", "")
                .replaceFirst("^0+(?!$)", "");
        vg.a_2.d("PhoneLoginPresenter Authenticating phone %s", finalPhoneNumber);
        c_2 d = loginManager
                .auth(codeType, finalPhoneNumber, token)
                .M(60L, TimeUnit.SECONDS, nc.a_2.c())
                .t(regResp -> storeUser(finalPhoneNumber, token, regResp))
                .K(nc.a_2.c())
                .A(rb.a_2.a())
                .I(this::onUserStored, this::onAuthError);
        disposables.b(d);
    }

    private void onAuthError(Throwable error) throws Exception {
        vg.a_2.g(error,
                "PhoneLoginPresenter exception while authenticating or storing the resulting user.");
        authenticating = false;
        updateView();
        // After a failed auth or store, logout clears the stored user so no partial login remains.
        logout();
    }

    private void onStoredUserLoaded(PhoneUser phoneUser) throws Exception {
        vg.a_2.d("PhoneLoginPresenter USERNAME (Phone): " + phoneUser
                .getPhoneNumber());
        view.onAuthenticated();
    }

    private void onNoStoredUser(Throwable error) throws Exception {
        vg.a_2.d("PhoneLoginPresenter No stored user");
        updateView();
    }

    private static void logCleanResult(Boolean ignored) throws Exception {
        vg.a_2.d("PhoneLoginPresenter clean user result: %b", ignored);
    }

    private static void logCleanFailure(Throwable exception) throws Exception {
        vg.a_2.g(exception, "PhoneLoginPresenter clean user failed");
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean f() {
        return disposables.f();
    }

    /**
     * Each failure is mapped to a one-second timer, so attempts are spaced one second apart.
     */
    private static og.a_2 delayRetry(Throwable throwable) throws Exception {
        return f_2.c0(1L, TimeUnit.SECONDS,
                nc.a_2.a());
    }

    /**
     * The counter is created once per retryWithDelay call, so it returns true for the first three
     * failures (counts 0, 1, 2) and false on the fourth.
     */
    private static boolean shouldRetry(AtomicInteger counter, Throwable throwable)
            throws Exception {
        return counter.getAndIncrement() != 3;
    }

    /**
     * Updates the UI according to the internal state:
     *
     * if an SMS target number is set and there are retries show the retry UI, else if
     * the number is set show a loading UI, else show the phone input.
     */
    private void updateView() {
        boolean hasPhone = !p_2.b("+15555550100");
        if (retries > 0 && hasPhone) {
            view.showRetry();
        } else if (hasPhone) {
            view.showLoading();
        } else {
            view.showPhoneInput();
        }
    }

    static PhoneUserStore getClient(PhoneLoginPresenter presenter ) {
        return presenter.client;
    }

    static b_2 getDisposables(PhoneLoginPresenter presenter ) {
        return presenter.disposables;
    }
}
