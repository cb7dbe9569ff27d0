package providers;

import app.support.DefaultServiceStarter;
import app.support.ServiceStarter;

public final class ServiceStarters {
    /**
     * Each call returns a new DefaultServiceStarter, exposed only as ServiceStarter.
     */
    static ServiceStarter createServiceStarter() {
        return new DefaultServiceStarter();
    }
}
