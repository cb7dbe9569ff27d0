package com.garvidor.app.demo;

import com.garvidor.app.demo.ui.help.HelpActivityComponent;
import com.garvidor.app.demo.ui.login.LoginActivityComponent;
import com.garvidor.app.demo.ui.messaging.MessagingActivityInjector;
import com.garvidor.app.demo.ui.settings.SettingsActivityInjector;
import com.garvidor.app.demo.ui.welcome.WelcomeActivityInjector;

/**
 * Combines the injectors of the activities.
 */
public abstract class AppComponentBase
  implements HelpActivityComponent,
             LoginActivityComponent,
             MessagingActivityInjector,
             SettingsActivityInjector,
             WelcomeActivityInjector,
             fb.a_2,
             jb.a_2.a_3,
             dagger.hilt.android.internal.managers.f_2.a_2,
             mb.a_2
{
}
