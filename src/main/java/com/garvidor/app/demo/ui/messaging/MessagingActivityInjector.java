/*
 * Declares a single inject method that takes a MessagingActivity.
 */
package com.garvidor.app.demo.ui.messaging;

public interface MessagingActivityInjector {
    void inject(MessagingActivity messagingActivity);
}
