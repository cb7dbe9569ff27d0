/*
 * ViewModel-scoped component type that also exposes the entry point for Hilt view model factories.
 */
package com.garvidor.app.demo;

public abstract class ViewModelComponentBase
  implements dagger.hilt.android.components.ViewModelComponent,
  dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
  dagger.hilt.internal.GeneratedComponent
{
}
