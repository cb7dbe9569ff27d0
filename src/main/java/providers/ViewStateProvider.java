package providers;

import app.support.ServiceStarter;

public final class ViewStateProvider implements nb.c_2<ServiceStarter> {
    /**
     * Each call returns a new view state created by ViewHelpers.createViewState.
     */
    public static ServiceStarter provideViewState() {
        return nb.e_2.e(ViewHelpers.createViewState());
    }
}
