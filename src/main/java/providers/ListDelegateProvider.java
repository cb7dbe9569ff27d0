package providers;

import app.support.ServiceInitializer;

public final class ListDelegateProvider {
    /**
     * Each call returns a new list delegate created by ListProviders.createDelegate.
     */
    public static ServiceInitializer provideListDelegate() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ListProviders.createDelegate());
    }
}
