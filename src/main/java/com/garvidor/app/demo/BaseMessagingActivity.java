package com.garvidor.app.demo;

import com.garvidor.app.demo.ui.messaging.FragmentInjector;
import com.garvidor.app.demo.ui.messaging.MessagingFragmentInjector;
import com.garvidor.app.demo.ui.settings.SettingsFragmentInjector;

/**
 * Combines the injectors of the fragments.
 */
public abstract class BaseMessagingActivity
  implements MessagingFragmentInjector,
             FragmentInjector,
             SettingsFragmentInjector,
             fb.c_2,
             jb.a_2.b_2,
  mb.a_2
{
}
