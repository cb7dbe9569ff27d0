package com.garvidor.app.demo.ui.messaging;

public interface MessagesFragmentInjector {
  /**
   * Fills the injected fields of the fragment. Called once from MessagesBaseFragment.inject.
   */
  void inject(MessagesFragment fragment);
}
