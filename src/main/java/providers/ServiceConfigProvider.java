package providers;

import app.support.ServiceConfig;

public final class ServiceConfigProvider {
    /**
     * Each call returns a new service config from ConversationProviders.
     */
    public static ServiceConfig provideServiceConfig() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ConversationProviders.createServiceConfig());
    }
}
