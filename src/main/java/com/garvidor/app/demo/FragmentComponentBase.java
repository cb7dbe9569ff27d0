package com.garvidor.app.demo;

import com.garvidor.app.demo.ui.messaging.MessagesFragmentInjector;
import com.garvidor.app.demo.ui.messaging.MessagingFragmentInjector;
import com.garvidor.app.demo.ui.settings.SettingsFragmentInjector;

/**
 * Combines the injectors of the fragments.
 */
public abstract class FragmentComponentBase
  implements MessagingFragmentInjector,
             MessagesFragmentInjector,
             SettingsFragmentInjector,
             dagger.hilt.android.components.FragmentComponent,
             dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
  dagger.hilt.internal.GeneratedComponent
{
}
