package providers;

import app.support.ServiceInitializer;

public final class ListDelegateProvider implements nb.c_2<ServiceInitializer> {
    /**
     * Each call returns a new list delegate created by ListProviders.createDelegate.
     */
    public static ServiceInitializer provideListDelegate() {
        return nb.e_2.e(ListProviders.createDelegate());
    }
}
