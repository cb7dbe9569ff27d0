package providers;

import app.support.ServiceInitializer;

public final class ServiceInitializerProvider {
    /**
     * Each call returns a new service initializer created by ServiceInitializers.createServiceInitializer.
     */
    public static ServiceInitializer provideServiceInitializer() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceInitializers.createServiceInitializer());
    }
}
