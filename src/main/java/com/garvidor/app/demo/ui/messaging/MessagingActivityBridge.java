/*
 * Sets a MessagingActivity's presenter through its setPresenter method from a static helper.
 */
package com.garvidor.app.demo.ui.messaging;

public final class MessagingActivityBridge {
    public static void injectPresenter(MessagingActivity messagingActivity, MessagingPresenter presenter){
        messagingActivity.setPresenter(presenter);
    }
}
