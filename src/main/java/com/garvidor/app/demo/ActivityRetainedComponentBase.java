/*
 * Activity-retained component type that also gives the builder entry point for activity components
 * and the retained lifecycle entry point.
 */
package com.garvidor.app.demo;

public abstract class ActivityRetainedComponentBase
  implements dagger.hilt.android.components.ActivityRetainedComponent,
  dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
  dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
  dagger.hilt.internal.GeneratedComponent
{
}
