/*
 * Assigns HelpActivity's package-private presenter field from outside the activity.
 */
package com.garvidor.app.demo.ui.help;

public final class HelpActivityFields {

    public static void setPresenter(HelpActivity instance, HelpPresenter presenter) {
        instance.presenter = presenter;
    }
}
