package providers;

import app.support.DefaultServiceStarter;
import app.support.ServiceStarter;

public final class ViewHelpers {
    /**
     * Each call returns a new DefaultServiceStarter, exposed only as ServiceStarter.
     */
    static ServiceStarter createViewState() {
        return new DefaultServiceStarter();
    }
}
