package providers;

import androidx.lifecycle.n0_2;

public final class ViewModelFactoryProvider implements nb.c_2<n0_2.b_2> {
    /**
     * Each call creates a new ViewModelFactory, so nothing is shared between callers.
     */
    public static n0_2.b_2 provideViewModelFactory() {
        return nb.e_2.e(AppModuleHelpers.viewModelFactory());
    }
}
