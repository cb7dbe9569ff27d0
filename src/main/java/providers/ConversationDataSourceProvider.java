package providers;

import app.support.ServiceConfig;

public final class ConversationDataSourceProvider {
    /**
     * Each call returns a new conversation data source from ConversationProviders.
     */
    public static ServiceConfig provideConversationDataSource() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ConversationProviders.createDataSource());
    }
}
