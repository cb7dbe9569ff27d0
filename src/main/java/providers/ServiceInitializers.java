package providers;

import app.support.DefaultServiceInitializer;
import app.support.ServiceInitializer;

public final class ServiceInitializers {
    static ServiceInitializer createServiceInitializer() {
        // Each call returns a new DefaultServiceInitializer, exposed only as ServiceInitializer.
        return new DefaultServiceInitializer();
    }
}
