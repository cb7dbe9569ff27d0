package com.garvidor.library.ui.widget;

import app.sent.SentMessageSender;

/**
 * Sets the view's package-level presenter field without any null check.
 */
public final class SendFieldViewBinder {
    public static void setPresenter(SendFieldView view, SentMessageSender presenter) {
        view.presenter = presenter;
    }
}
