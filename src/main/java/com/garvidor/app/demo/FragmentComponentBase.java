package com.garvidor.app.demo;

import com.garvidor.app.demo.ui.messaging.FragmentInjector;
import com.garvidor.app.demo.ui.messaging.MessagingFragmentInjector;
import com.garvidor.app.demo.ui.settings.SettingsFragmentInjector;

/**
 * Combines the injectors of the fragments.
 */
public abstract class FragmentComponentBase
  implements MessagingFragmentInjector,
             FragmentInjector,
             SettingsFragmentInjector,
             dagger.hilt.android.components.FragmentComponent,
             dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
  dagger.hilt.internal.GeneratedComponent
{
}
