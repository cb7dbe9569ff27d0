package providers;

import app.support.DefaultViewState;
import app.support.ServiceStarter;

public final class ServiceStarters {
    /**
     * Each call returns a new DefaultViewState, exposed only as ServiceStarter.
     */
    static ServiceStarter createServiceStarter() {
        return new DefaultViewState();
    }
}
