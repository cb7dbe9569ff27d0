/*
 * Drives a phone-number login screen through two routes that meet in one backend step: the
 * Firebase phone UI, or an SMS nonce sent from the device's own SMS app and then swapped for a
 * Firebase custom token. Either route ends in onUserAuthenticated, which logs analytics, refreshes
 * the Firebase ID token and passes it to authenticate. That method calls the login manager, stores
 * the returned credentials with retries, and notifies the view. Shared mutable state (phone
 * number, nonce, waitingResume, retries) moves between the steps and survives recreation through
 * saveState and restoreState. Every Rx subscription is collected in one CompositeDisposable, which
 * dispose releases.
 */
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
import com.garvidor.library.GarvidorApi;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.CountryInfo;
import com.firebase.ui.auth.util.Preconditions;
import com.firebase.ui.auth.util.data.PhoneNumberUtils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import com.google.android.gms.common.util.Strings;

import com.google.common.hash.Hashing;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Flowable;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.reactivestreams.Publisher;

import storage.PhoneUserStore;
import api.ResultCallback;
import app.user.PhoneUser;
import timber.log.Timber;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Implements Disposable so the owner can cancel every pending request and store operation with one
 * dispose call.
 */
public class PhoneLoginPresenter implements Disposable {

    private final PhoneUserStore phoneUserStore;
    private final GarvidorApi garvidor;
    private final PhoneLoginManager loginManager;
    /**
     * Holds every subscription made here; once disposed, any later add disposes the new
     * subscription at once.
     */
    private final CompositeDisposable disposables;
    private PhoneLoginView view;

    /**
     * Nonce from the last generate call; it is set to null once verification succeeds or fails, so
     * each nonce is sent for verification at most once.
     */
    private String nonce;
    private String phoneNumber;
    /**
     * True only between launching the SMS composer and the next verifySmsNonce call, which checks
     * it first.
     */
    private boolean waitingResume;
    /**
     * Blocks a second authenticate while one is in flight; it is not part of the saved state.
     */
    private boolean authenticating = false;
    /**
     * Failure count, incremented by every failure path, and updateView checks it; it is saved and
     * restored across recreation.
     */
    private int retries = 0;

    public PhoneLoginPresenter(PhoneUserStore phoneUserStore,
                               GarvidorApi garvidor,
                               PhoneLoginManager loginManager) {
        this.phoneUserStore = phoneUserStore;
        this.garvidor = garvidor;
        this.loginManager = loginManager;
        this.waitingResume = false;
        this.disposables = new CompositeDisposable();
    }

    /**
     * Handler for retryWhen: the first three failures (counter 0, 1, 2) pass takeWhile and each is
     * delayed one second before resubscribing. The fourth failure (counter 3) ends the handler
     * stream, so no further attempt is made.
     */
    private static Publisher<?> retryWithDelay(Flowable<Throwable> attemptsFlowable)
            throws Exception {
        final AtomicInteger counter = new AtomicInteger();
        return attemptsFlowable
                .takeWhile(throwable -> shouldRetry(counter, throwable))
                .flatMap(PhoneLoginPresenter::delayRetry);
    }

    /**
     * Stops the API service first; the stored user is cleaned only if the stop reports success,
     * and that subscription joins the shared composite.
     */
    public void logout() {
        garvidor.stopService(new ResultCallback<Boolean>() {
            @Override
            public void onError(Throwable exception) {
                Timber.e(exception, "PhoneLoginPresenter error while logging out: can't stop() Garvidor");
            }

            @Override
            public void onSuccess(Boolean result) {
                // Reaches the outer fields through the static accessors at the bottom of the
                // class.
                Disposable d = getPhoneUserStore(PhoneLoginPresenter.this)
                        .cleanUser()
                        .subscribe(cleaned -> logCleanResult(cleaned), error -> logCleanFailure(error));
                getDisposables(PhoneLoginPresenter.this).add(d);
            }

            private static void logCleanResult(Boolean ignored) throws Exception {
                Timber.d("PhoneLoginPresenter clean user result: %b", ignored);
            }

            private static void logCleanFailure(Throwable exception) throws Exception {
                Timber.e(exception, "PhoneLoginPresenter clean user failed");
            }
        });
    }

    /**
     * Replaces every character from index 4 up to, but not including, the last three with 'x'; for
     * "abcdefghij", indices 4 to 6 change, giving "abcdxxxhij". Strings of seven or fewer
     * characters come back unchanged.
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

    /**
     * Builds a PhoneUser from the registration's external identifier and password plus the number
     * and token, and retries the store through retryWithDelay.
     */
    private SingleSource<Boolean> storeUser(final String phoneNumber,
                          final String token,
                          final BaseRegistrationResponse registration) throws Exception {
        final String username = registration.getExternalIdentifier();
        final String password = registration.getPassword();
        return phoneUserStore.storePhoneUser(new PhoneUser(username, password, phoneNumber, token))
                .retryWhen(PhoneLoginPresenter::retryWithDelay);
    }

    /**
     * Final step of authenticate on the main thread; it clears the in-flight flag on both outcomes
     * so a later token result can authenticate again.
     */
    private void onUserStored(Boolean result) throws Exception {
        authenticating = false;
        if (result) {
            view.onLoginSucceeded();
            view.onAuthenticated();
        } else {
            updateView();
            Timber.e("PhoneLoginPresenter exception while authenticating or storing the resulting user, storePhoneUser returned false.");
        }
    }

    /**
     * Notifies the presenter that the user has successfully logged in and that the given parameters
     * provide the handles to access his account details, such as the Firebase user obtained.
     *
     * @param context the current context
     * @param firebaseUser the user obtained
     */
    public void onUserAuthenticated(Context context, FirebaseUser firebaseUser,
                                    @PhoneLoginManager.LoginAuthProviderId int authProvider) {
        // Only provider ids 4 and 1 are accepted, and they map to the analytics method names; any
        // other id throws before anything is logged.
        Timber.d(firebaseUser.toString());
        //noinspection SwitchIntDef
        String authProviderName;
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
        FirebaseAnalytics.getInstance(context).logEvent("login", bundle);
        final String phoneNumber = firebaseUser.getPhoneNumber();
        final String maskedPhone = maskPhone(phoneNumber);
        // The analytics user id is the SHA-256 hex digest of the phone number with a fixed prefix,
        // so the raw number is not sent as the id.
        String anonymousString = "cata_" + phoneNumber;
        Charset charset = Charset.forName("UTF-8");
        String hashNumber = Hashing.sha256().hashString(anonymousString, charset).toString();
        FirebaseAnalytics.getInstance(context).setUserId(hashNumber);

        // Forces a token refresh; the complete listener handles both success and failure, and the
        // failure listener also reports the error with the masked number as its message.
        firebaseUser.getIdToken(true)
                .addOnCompleteListener(task -> onFcmTokenResult(phoneNumber, context, maskedPhone, task))
                .addOnFailureListener(task -> reportLoginError(context, maskedPhone, task));
    }

    /**
     * Notifies the presenter that the FirebaseUI Activity for Result has failed.
     *
     * @param context the current context
     * @param response the response returned by FirebaseUI activity
     */
    public void onFirebaseUiFailure(Context context, IdpResponse response) {
        // A null response yields a null error, so reportFailure logs only the message.
        FirebaseUiException e = null;
        if (response != null) {
            e = response.getError();
        }

        reportFailure(context, phoneUserStore, "FirebaseUI Auth failed!", e);
    }

    @SuppressLint("RestrictedApi")
    public String buildPhoneNumber(CountryInfo countryInfo, String phoneNumber) {
        // Empty or null input returns null without calling the formatter.
        if (TextUtils.isEmpty(phoneNumber))
            return null;

        return PhoneNumberUtils.format(phoneNumber, countryInfo);
    }

    public String normalizePhone(String phoneNumber) {
        // Throws IllegalArgumentException for null or blank input; otherwise it strips plus signs,
        // hyphens and spaces, so "+12 34-56" becomes "123456".
        Preconditions.checkArgument(!Strings.isEmptyOrWhitespace(phoneNumber), "Phone number cannot be null or empty");
        return phoneNumber.replace("+", "")
                .replace("-", "")
                .replace(" ", "");
    }

    /**
     * Keys must match those written in saveState; a null bundle keeps the current values.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            phoneNumber = savedInstanceState.getString("PLP_PHONE_NUMBER");
            nonce = savedInstanceState.getString("PLP_NONCE");
            waitingResume = savedInstanceState.getBoolean("PLP_WAITING_RESUME");
            retries = savedInstanceState.getInt("PLP_RETRIES");
        }
    }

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
                    AuthUI.getInstance().createSignInIntentBuilder()
                            .setAvailableProviders(Collections.singletonList(
                                    new AuthUI.IdpConfig.PhoneBuilder().build()))
                            .setTheme(R.style.AppTheme)
                            .setLogo(R.drawable.logo_big)
                            .build(), requestCode);
    }

    /**
     * Clears any shown error and normalizes the number before the request, so a blank number
     * throws here and no request is sent.
     */
    public void requestSmsNonce(final Context context, final String phoneNumber) {
        view.setError(null);
        this.phoneNumber = normalizePhone(phoneNumber);
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where the view is touched.
        Disposable d = loginManager.generateSmsNonce(this.phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> this.onNonceGenerated(context, response),
                        e -> this.onNonceFailed(e));

        disposables.add(d);
    }

    /**
     * Stores the nonce, then opens an SMS composer to a fixed number whose message body is a fixed
     * keyword followed by the nonce.
     */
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
            Timber.e("PhoneLoginPresenter no SMS app available!");
        }
    }

    /**
     * Counts the failure so updateView can choose the retry UI.
     */
    private void onNonceFailed(Throwable error) throws Exception {
        retries++;
        updateView();
        Timber.e(error, "PhoneLoginPresenter generate nonce failed");
    }

    /**
     * A loaded user goes straight to onAuthenticated; an error goes to onNoStoredUser, which
     * resets the view.
     */
    public void checkStoredUser() {
        Disposable d = phoneUserStore.getStoredUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStoredUserLoaded, this::onNoStoredUser);
        disposables.add(d);
    }

    public void verifySmsNonce(final Context context) {
        // Runs only after the SMS composer was launched with a known number and nonce; any other
        // call is ignored.
        if (!waitingResume || phoneNumber == null || nonce == null) {
            return;
        }
        view.showMessage(R.string.garvidor_alternative_login_wait);
        view.showVerifying();
        // Cleared before the request, so a repeated call during verification returns early.
        waitingResume = false;
        Disposable d = loginManager.verifySmsNonce(phoneNumber, nonce)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> this.signInWithCustomToken(context, response),
                        this::onVerifyNonceFailed);

        disposables.add(d);
    }

    /**
     * On success the flow re-enters onUserAuthenticated with provider 1 through
     * onCustomAuthSuccess.
     */
    private void signInWithCustomToken(final Context context,
                                       VerifySmsNonceResponse response) throws Exception {
        nonce = null;
        String customAuthToken = response.getCustomAuthToken();

        FirebaseAuth.getInstance().signInWithCustomToken(customAuthToken)
                .addOnSuccessListener(authResult -> onCustomAuthSuccess(context, authResult))
                .addOnFailureListener(this::onCustomAuthFailure);
    }

    private void onVerifyNonceFailed(Throwable error) throws Exception {
        nonce = null;
        retries++;
        updateView();
        Timber.e(error, "PhoneLoginPresenter verify nonce failed");
    }

    /**
     * A result without a user does not count as a failure; the view just shows loading.
     */
    private void onCustomAuthSuccess(Context context, AuthResult authResult) {
        if(authResult.getUser() != null) {
            onUserAuthenticated(context, authResult.getUser(), 1);
        } else {
            view.showLoading();
        }
    }

    private void onCustomAuthFailure(Exception e) {
        Timber.e(e, "PhoneLoginPresenter Firebase sign in with custom auth failed");
        retries++;
        updateView();
    }

    private void reportLoginError(Context context,
                                  String maskedPhone, Exception ex) {
        reportFailure(context, phoneUserStore, maskedPhone, ex);
    }

    /**
     * Logs a failed login event with method "phone", logs whichever of error and message are
     * present, counts a retry, and clears any stored user.
     */
    private void reportFailure(Context context, PhoneUserStore phoneUserStore, String message, Throwable error) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "phone");
        bundle.putBoolean("success", false);
        FirebaseAnalytics.getInstance(context).logEvent(
                "login", bundle);

        if (error != null && !Strings.isEmptyOrWhitespace(message)) {
            Timber.e(error, message);
        } else if (error != null) {
            Timber.e(error);
        } else if (!Strings.isEmptyOrWhitespace(message)) {
            Timber.e(message);
        }
        retries++;
        updateView();
        // Clean the stored user data
        Disposable d = phoneUserStore.cleanUser().subscribe(
                PhoneLoginPresenter::logCleanResult,
                PhoneLoginPresenter::logCleanFailure);
        disposables.add(d);
    }

    /**
     * Starts authenticate only when the token task succeeded, no authentication is running, and
     * both number and token are present; every other case, including an exception thrown while
     * handling the task, goes to reportFailure.
     */
    private void onFcmTokenResult(String phoneNumber, Context context, String maskedPhone, Task<GetTokenResult> task) {
        try {
            if (task.isSuccessful()) {
                final String token = task.getResult().getToken();
                if (!authenticating) {
                    if (phoneNumber != null && token != null) {
                        Timber.d("%s - token received", phoneNumber);
                        authenticate(phoneNumber,
                                4, token);
                    } else {
                        // The token is logged only as present or null, never its value.
                        reportFailure(context, phoneUserStore,
                                String.format("Login error: with phone %s and FCM token %s",
                                        maskedPhone, token != null ? "<redacted>" : null), task.getException());
                    }
                }
            } else {
                reportFailure(context, phoneUserStore,
                        String.format("Login error: with phone %s unable to get FCM token",
                                maskedPhone), task.getException());
            }
        } catch (Throwable t) {
            reportFailure(context, phoneUserStore,
                    String.format("Login error: with phone %s unhandled exception handling FCM token request result",
                    maskedPhone), t);
        }
    }

    /**
     * Strips plus signs, then leading zeros while keeping at least one digit: "+0044123" becomes
     * "44123" and "000" becomes "0".
     */
    public void authenticate(String phoneNumber, int authProvider, String token) {
        authenticating = true;
        final String finalPhoneNumber = phoneNumber
                .replace("+", "")
                .replaceFirst("^0+(?!$)", "");
        Timber.d("PhoneLoginPresenter Authenticating phone %s", finalPhoneNumber);
        // The 60-second timeout sits before flatMap, so it limits only the auth call and not the
        // store that follows.
        Disposable d = loginManager
                .auth(authProvider, finalPhoneNumber, token)
                .timeout(60L, TimeUnit.SECONDS, Schedulers.io())
                .flatMap(registration -> storeUser(finalPhoneNumber, token, registration))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserStored, this::onAuthError);
        disposables.add(d);
    }

    /**
     * Clears the in-flight flag and logs out, which stops the service and removes any stored
     * credentials.
     */
    private void onAuthError(Throwable error) throws Exception {
        Timber.e(error,
                "PhoneLoginPresenter exception while authenticating or storing the resulting user.");
        authenticating = false;
        updateView();
        logout();
    }

    private void onStoredUserLoaded(PhoneUser phoneUser) throws Exception {
        Timber.d("PhoneLoginPresenter USERNAME (Phone): " + phoneUser
                .getPhoneNumber());
        view.onAuthenticated();
    }

    private void onNoStoredUser(Throwable error) throws Exception {
        Timber.d("PhoneLoginPresenter No stored user");
        updateView();
    }

    private static void logCleanResult(Boolean ignored) throws Exception {
        Timber.d("PhoneLoginPresenter clean user result: %b", ignored);
    }

    private static void logCleanFailure(Throwable exception) throws Exception {
        Timber.e(exception, "PhoneLoginPresenter clean user failed");
    }

    @Override
    public void dispose() {
        // Cancels all pending work; later adds to the composite are disposed immediately.
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }

    /**
     * Ignores the error and emits once after one second on the computation scheduler, which
     * triggers the resubscription.
     */
    private static Publisher<Long> delayRetry(Throwable throwable) throws Exception {
        return Flowable.timer(1L, TimeUnit.SECONDS,
                Schedulers.computation());
    }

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
        // The retry screen takes priority when a failure has been counted; otherwise the loading
        // screen is chosen.
        boolean hasPhone = !Strings.isEmptyOrWhitespace("+15555550100");
        if (retries > 0 && hasPhone) {
            view.showRetry();
        } else if (hasPhone) {
            view.showLoading();
        } else {
            view.showPhoneInput();
        }
    }

    /**
     * Static accessors used by the anonymous callback in logout to reach this presenter's store
     * and subscriptions.
     */
    static PhoneUserStore getPhoneUserStore(PhoneLoginPresenter presenter ) {
        return presenter.phoneUserStore;
    }

    static CompositeDisposable getDisposables(PhoneLoginPresenter presenter ) {
        return presenter.disposables;
    }
}
