/*
 * Application-level component type that injects App and offers the activity-retained component
 * builder entry point.
 */
package com.garvidor.app.demo;

public abstract class SingletonComponentBase
  implements AppInjector,
             dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
  dagger.hilt.internal.GeneratedComponent
{
}
