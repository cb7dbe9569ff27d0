package providers;

import app.support.ServiceStarter;

public final class ServiceStarterProvider {
    /**
     * Each call returns a new service starter created by ServiceStarters.createServiceStarter.
     */
    public static ServiceStarter provideServiceStarter() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceStarters.createServiceStarter());
    }
}
