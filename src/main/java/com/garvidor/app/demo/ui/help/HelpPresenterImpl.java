/*
 * Keeps the attached view and opens URLs by parsing them with Uri.parse and passing the result to
 * the FileOpener.
 */
package com.garvidor.app.demo.ui.help;

import android.net.Uri;

import com.garvidor.library.GarvidorApi;

import app.fileopen.FileOpener;

public class HelpPresenterImpl implements HelpPresenter {

    GarvidorApi client;
    HelpView view;
    FileOpener browser;

    public HelpPresenterImpl(GarvidorApi client, FileOpener browser) {
        this.client = client;
        this.browser = browser;
    }

    @Override
    public void attachView(HelpView view) {
        this.view = view;
    }

    @Override
    public void openUrl(String url) {
        // Uri.parse does not validate, so malformed text still reaches the opener.
        browser.openUrl(Uri.parse(url));
    }
}
