/*
 * Login screen that shows one step of its layout at a time and leaves login decisions to a
 * PhoneLoginPresenter. onCreate restores presenter state, wires the buttons, attaches itself as
 * the view and asks the presenter to check for a stored user. There are two sign-in paths. One is
 * Firebase UI phone sign-in, whose result returns to onActivityResult under request code 123. The
 * other is an SMS flow in which the presenter builds a number, requests a nonce and verifies it.
 * When the presenter reports authentication, the activity opens MessagingActivity and finishes.
 */
package com.garvidor.app.demo.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.ui.binding.ActivityLoginBinding;

import com.garvidor.app.demo.R;
import com.garvidor.app.demo.ui.login.api.PhoneLoginManager;
import com.garvidor.app.demo.ui.messaging.MessagingActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import com.google.common.base.Strings;
import com.firebase.ui.auth.IdpResponse;

import app.phonelogin.PhoneLoginPresenter;
import app.phonelogin.PhoneLoginView;

public class LoginActivity extends LoginBaseActivity
        implements PhoneLoginView {

    int sdkVersion;

    PhoneLoginPresenter presenter;

    ActivityLoginBinding binding;

    /**
     * The alternative login button starts Firebase UI sign-in through showPhoneInput.
     */
    private void onPhoneLoginClicked(View view) {
        showPhoneInput();
    }

    /**
     * The main login button does not call the presenter; showLoading switches to the SMS step and
     * sets up the country picker.
     */
    private void onSmsLoginClicked(View view) {
        showLoading();
    }

    private void onSendSmsClicked(View view) {
        String phoneNumber = presenter.buildPhoneNumber(binding.countrySpinner.getSelectedCountryInfo(),
                binding.phoneNumberInput.getText().toString());
        // A null number is treated as invalid: the error shows on the input layout and no SMS is
        // requested.
        if (phoneNumber == null) {
            binding.phoneNumberInputLayout.setError(getString(R.string.fui_invalid_phone_number));
        } else {
            presenter.requestSmsNonce(this, phoneNumber);
        }
    }

    private void onSmsSentClicked(View view) {
        presenter.verifySmsNonce(this);
    }

    @Override
    public void setError(String error) {
        binding.stepWelcome.setVisibility(View.GONE);
        binding.stepChooseMethod.setVisibility(View.GONE);
        binding.stepReversedPhoneLogin.setVisibility(View.GONE);
        binding.stepProgress.setVisibility(View.VISIBLE);
        // Errors reuse the progress step. The message line is hidden when Strings.isNullOrEmpty(error) is true,
        // but the text is always set.
        binding.progressMessage.setVisibility(Strings.isNullOrEmpty(error) ? View.GONE : View.VISIBLE);
        binding.progressMessage.setText(error);
    }

    @Override
    public void showPhoneInput() {
        binding.stepWelcome.setVisibility(View.VISIBLE);
        binding.stepChooseMethod.setVisibility(View.GONE);
        binding.stepReversedPhoneLogin.setVisibility(View.GONE);
        binding.stepProgress.setVisibility(View.VISIBLE);
        // Must equal the literal 123 checked in onActivityResult, or the sign-in result falls
        // through to super.
        final int RC_SIGN_IN = 123;
        presenter.startFirebaseUi(this, RC_SIGN_IN);
    }

    @Override
    public void onLoginSucceeded() {
        Toast.makeText(this, R.string.login_successful, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSmsComposer() {
        // Reveals the SMS-sent button; showVerifying hides it again.
        binding.reversedPhoneLoginSmsSentButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        binding.stepWelcome.setVisibility(View.GONE);
        binding.stepChooseMethod.setVisibility(View.GONE);
        binding.stepReversedPhoneLogin.setVisibility(View.VISIBLE);
        binding.stepProgress.setVisibility(View.GONE);
        // A fresh empty Bundle is passed each time, so the country picker is set up again on every
        // call.
        binding.countrySpinner.init(new Bundle(), binding.countryListPopupAnchor);
    }

    @Override
    public void showMessage(int messageResId) {
        // Messages go through setError, so they appear in the progress step.
        setError(getString(messageResId));
    }

    @Override
    public void showVerifying() {
        binding.reversedPhoneLoginSmsSentButton.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 123) { // RC_SIGN_IN
            IdpResponse response = IdpResponse.fromResultIntent(data);
            // On success the toast shows first, and then the current Firebase user is passed to
            // the presenter with the Firebase phone provider ID. Any other result code goes to
            // onFirebaseUiFailure along with the parsed response.
            if (resultCode == RESULT_OK) {
                onLoginSucceeded();
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                presenter.onUserAuthenticated(this, user, PhoneLoginManager.AUTH_PROVIDER_ID_FIREBASE_PHONE);
            } else {
                presenter.onFirebaseUiFailure(this, response);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // State is restored before setView and checkStoredUser so the presenter starts from the
        // saved state; savedInstanceState is null on a first launch.
        presenter.restoreState(savedInstanceState);

        binding.loginHelpMessage.setText(getString(R.string.garvidor_login_help_message, getString(R.string.app_name)));
        binding.alternativeLoginButton.setOnClickListener(this::onPhoneLoginClicked);
        binding.loginButton.setOnClickListener(this::onSmsLoginClicked);
        binding.reversedPhoneLoginSmsComposeButton.setOnClickListener(this::onSendSmsClicked);
        binding.reversedPhoneLoginSmsSentButton.setOnClickListener(this::onSmsSentClicked);
        // The view is attached before checkStoredUser so that any view callbacks it triggers have
        // a target.
        presenter.setView(this);
        presenter.checkStoredUser();
    }

    @Override
    protected void onDestroy() {
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume as well as from the SMS-sent button.
        presenter.verifySmsNonce(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAuthenticated() {
        Intent messagingIntent = new Intent(this, MessagingActivity.class);
        // finish removes the login screen, and CLEAR_TOP clears activities above an existing
        // MessagingActivity instead of stacking another.
        messagingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(messagingIntent);
        finish();
    }

    @Override
    public void showRetry() {
        binding.stepWelcome.setVisibility(View.GONE);
        binding.stepChooseMethod.setVisibility(View.VISIBLE);
        binding.stepReversedPhoneLogin.setVisibility(View.GONE);
        binding.stepProgress.setVisibility(View.GONE);
    }
}
