/*
 * Contract for the help screen: attach its view and open a URL.
 */
package com.garvidor.app.demo.ui.help;

public interface HelpPresenter {
    void attachView(HelpView view);
    void openUrl(String url);
}
