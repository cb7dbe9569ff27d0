/*
 * Builds the settings screen from a view binding, with a toolbar whose up button is enabled, and
 * implements both logout callbacks: a short toast, then a switch to the login screen that clears
 * the task.
 */
package com.garvidor.app.demo.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import app.ui.binding.ActivitySettingsBinding;

import com.garvidor.app.demo.R;
import com.garvidor.app.demo.ui.login.LoginActivity;

/**
 * Hosts SettingsFragment in settings_container. The presenter's logout reports back through
 * SettingsView.
 */
public class SettingsActivity extends SettingsBaseActivity implements SettingsView {

    private ActivitySettingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.settingsToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // After recreation the fragment manager restores the fragment itself, so it is only added
        // when there is no saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public void showLoggingOutMessage() {
        Toast.makeText(this, R.string.logging_out, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void navigateToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so back from login cannot
        // return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
