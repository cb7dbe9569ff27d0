/*
 * Builds the onboarding screen from a view binding and subscribes to the store's onboarding flag
 * on the main thread. A stored true and a button click both end in openLogin. The subscription is
 * kept so onDestroy can dispose it.
 */
package com.garvidor.app.demo.ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ui.binding.ActivityWelcomeBinding;
import app.util.Logger;

import com.garvidor.app.demo.data.storage.DemoPreferenceStore;
import com.garvidor.app.demo.ui.login.LoginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Launcher: the onboarding screen. Its button marks onboarding done and goes on to Login; once
 * onboarding is done, a later start goes on to Login by itself.
 */
public class WelcomeActivity extends WelcomeBaseActivity {

    DemoPreferenceStore storage;

    private ActivityWelcomeBinding binding;

    private Disposable onboardingCheck;

    private void onOnboardingClicked(View view) {
        storage.setOnboardingDone(true);
        openLogin();
    }

    private void onOnboardingState(Boolean done) {
        // False leaves the screen up, waiting for the button.
        if (done) {
            openLogin();
        }
    }

    private void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing removes this screen from the back stack, so Back from Login does not return
        // here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate fires the context-available callback where the base class injects
        // storage, so storage must not be read before this call.
        super.onCreate(savedInstanceState);
        binding = ActivityWelcomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.onboardingButton.setOnClickListener(this::onOnboardingClicked);
        onboardingCheck = storage.isOnboardingDone()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOnboardingState, error -> Logger.error(error, "Can't read the onboarding state"));
    }

    @Override
    protected void onDestroy() {
        if (onboardingCheck != null) {
            onboardingCheck.dispose();
        }
        super.onDestroy();
    }
}
