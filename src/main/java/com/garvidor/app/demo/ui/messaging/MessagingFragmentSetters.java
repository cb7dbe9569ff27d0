/*
 * Assigns MessagingFragment's package-private presenter and title resolver from outside;
 * onCreateView calls the presenter and onResume passes the resolver to the adapter, so both need
 * setting first.
 */
package com.garvidor.app.demo.ui.messaging;

import com.garvidor.library.ui.recyclerview.ChannelListAdapter;

public final class MessagingFragmentSetters {
    public static void setPresenter(MessagingFragment messagingFragment, MessagingPresenter presenter) {
        messagingFragment.presenter = presenter;
    }

    public static void setTitleResolver(MessagingFragment messagingFragment, ChannelListAdapter.ChannelTitleResolver resolver) {
        messagingFragment.titleResolver = resolver;
    }
}
