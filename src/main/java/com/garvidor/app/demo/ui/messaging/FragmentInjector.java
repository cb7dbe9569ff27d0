package com.garvidor.app.demo.ui.messaging;

public interface FragmentInjector {
  /**
   * Fills the injected fields of the fragment. Called once from BaseHiltFragment.inject.
   */
  void inject(MessagesFragment fragmentInjector);
}
