package providers;

import app.support.ServiceConfig;

public final class ConversationDataSourceProvider implements nb.c_2<ServiceConfig> {
    /**
     * Each call returns a new conversation data source from ConversationProviders.
     */
    public static ServiceConfig provideConversationDataSource() {
        return nb.e_2.e(ConversationProviders.createDataSource());
    }
}
