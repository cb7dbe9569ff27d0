/*
 * Takes a string resource id; MessagesFragment shows it as a long snackbar.
 */
package com.garvidor.app.demo.ui.messaging;

public interface SnackbarListener {
    void showSnackbar(int resId);
}
