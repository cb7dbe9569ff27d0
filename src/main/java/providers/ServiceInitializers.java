package providers;

import app.support.DefaultListDelegate;
import app.support.ServiceInitializer;

public final class ServiceInitializers {
    static ServiceInitializer createServiceInitializer() {
        // Each call returns a new DefaultListDelegate, exposed only as ServiceInitializer.
        return new DefaultListDelegate();
    }
}
