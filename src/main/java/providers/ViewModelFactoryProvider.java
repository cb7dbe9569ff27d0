/*
 * Provides a new ViewModelFactory on each call, rejecting null through checkNotNullFromProvides.
 */
package providers;

import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactoryProvider {
    public static ViewModelProvider.Factory provideViewModelFactory() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppModuleHelpers.viewModelFactory());
    }
}
