package com.garvidor.app.demo;

import com.garvidor.app.demo.ui.help.HelpActivityInjector;
import com.garvidor.app.demo.ui.login.LoginActivityInjector;
import com.garvidor.app.demo.ui.messaging.MessagingActivityInjector;
import com.garvidor.app.demo.ui.settings.SettingsActivityInjector;
import com.garvidor.app.demo.ui.welcome.WelcomeActivityInjector;

/**
 * Combines the injectors of the activities.
 */
public abstract class ActivityComponentBase
  implements HelpActivityInjector,
             LoginActivityInjector,
             MessagingActivityInjector,
             SettingsActivityInjector,
             WelcomeActivityInjector,
             dagger.hilt.android.components.ActivityComponent,
             dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
             dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
             dagger.hilt.internal.GeneratedComponent
{
}
