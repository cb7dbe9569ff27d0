package providers;

import app.support.DefaultServiceInitializer;
import app.support.ServiceInitializer;

public final class ListProviders {
    static ServiceInitializer createDelegate() {
        // Each call returns a new DefaultServiceInitializer, exposed only as ServiceInitializer.
        return new DefaultServiceInitializer();
    }
}
