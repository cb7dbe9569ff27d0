package com.garvidor.library.ui.widget;

import app.sent.SentMessageSender;

/**
 * Sets the view's package-level sender field without any null check.
 */
public final class SendFieldViewBinder {
    public static void setSender(SendFieldView view, SentMessageSender sender) {
        view.sender = sender;
    }
}
