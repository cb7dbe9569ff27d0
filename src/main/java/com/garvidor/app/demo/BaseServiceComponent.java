package com.garvidor.app.demo;

/**
 * Implements AppInjector, so it must provide inject(App) for HiltApplicationBase.
 */
public abstract class BaseServiceComponent
  implements AppInjector,
             dagger.hilt.android.internal.managers.ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint,
  dagger.hilt.internal.GeneratedComponent
{
}
