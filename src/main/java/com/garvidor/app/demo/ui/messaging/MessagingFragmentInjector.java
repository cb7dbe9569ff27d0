package com.garvidor.app.demo.ui.messaging;

/**
 * MessagingBaseFragment.inject casts the generated component to this type and calls injectFragment.
 */
public interface MessagingFragmentInjector {
    void injectFragment(MessagingFragment messagingFragment);
}
