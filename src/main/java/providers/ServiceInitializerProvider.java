package providers;

import app.support.ServiceInitializer;

public final class ServiceInitializerProvider {
    /**
     * Each call returns a new service initializer created by ListProviders.createServiceInitializer.
     */
    public static ServiceInitializer provideServiceInitializer() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ListProviders.createServiceInitializer());
    }
}
