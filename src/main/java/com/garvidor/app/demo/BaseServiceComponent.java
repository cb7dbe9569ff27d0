package com.garvidor.app.demo;

/**
 * Implements AppInjector, so it must provide inject(App) for HiltApplicationBase.
 */
public abstract class BaseServiceComponent
  implements AppInjector,
             gb.a_2.a_3,
             dagger.hilt.android.internal.managers.b_2.b_3,
  mb.a_2
{
}
