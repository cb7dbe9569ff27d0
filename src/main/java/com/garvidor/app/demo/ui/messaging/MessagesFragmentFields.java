/*
 * Static setters that assign each injected dependency of MessagesFragment to its package-private
 * field. presenter and viewModelFactory must be set before onCreate reads them, and titleResolver
 * before onCreateView.
 */
package com.garvidor.app.demo.ui.messaging;

import androidx.lifecycle.ViewModelProvider;

import com.garvidor.app.demo.data.storage.DemoPreferenceStore;
import com.garvidor.library.ui.recyclerview.ChannelListAdapter;

public final class MessagesFragmentFields {

  public static void setTitleResolver(MessagesFragment instance,
      ChannelListAdapter.ChannelTitleResolver titleResolver) {
    instance.titleResolver = titleResolver;
  }

  public static void setPresenter(MessagesFragment instance, MessagingPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void setPreferences(MessagesFragment instance, DemoPreferenceStore preferences) {
    instance.preferences = preferences;
  }

  public static void setViewModelFactory(MessagesFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
