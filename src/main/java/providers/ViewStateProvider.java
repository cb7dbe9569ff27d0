package providers;

import app.support.ServiceStarter;

public final class ViewStateProvider {
    /**
     * Each call returns a new view state created by ViewHelpers.createViewState.
     */
    public static ServiceStarter provideViewState() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ViewHelpers.createViewState());
    }
}
