/*
 * Empty view contract; HelpActivity implements it for attachView.
 */
package com.garvidor.app.demo.ui.help;

public interface HelpView {
}
