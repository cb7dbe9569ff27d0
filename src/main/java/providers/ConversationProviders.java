/*
 * Supplies a new ServiceConfig on each call and a channel title resolver built on the
 * conversation_default string resource.
 */
package providers;

import app.support.DefaultServiceConfig;
import app.support.ServiceConfig;
import com.garvidor.app.demo.R;
import com.garvidor.library.ui.recyclerview.ChannelListAdapter;

public final class ConversationProviders {
    static ServiceConfig createServiceConfig() {
        // Each call returns a new DefaultServiceConfig, exposed only as ServiceConfig.
        return new DefaultServiceConfig();
    }

    static ChannelListAdapter.ChannelTitleResolver createChannelTitleResolver() {
        // The resolver receives a string resource id, not the resolved text.
        return new ChannelListAdapter.ChannelTitleResolver(R.string.conversation_default);
    }
}
