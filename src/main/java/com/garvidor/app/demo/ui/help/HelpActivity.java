/*
 * Help screen that inflates its layout and shows an up button in the toolbar. It opens the contact
 * URL through the presenter when the container is tapped.
 */
package com.garvidor.app.demo.ui.help;

import android.os.Bundle;
import android.view.View;

import app.ui.binding.ActivityHelpBinding;

import com.garvidor.app.demo.R;

public class HelpActivity extends HelpBaseActivity implements HelpView {

    HelpPresenter presenter;

    private ActivityHelpBinding binding;

    private void onContactClicked(View view) {
        presenter.openUrl(getString(R.string.url_contact));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHelpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbarBinding.getRoot());
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        binding.container.setOnClickListener(this::onContactClicked);
        // presenter is filled in by the base class's injection, which runs inside super.onCreate,
        // so it is already set here.
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
