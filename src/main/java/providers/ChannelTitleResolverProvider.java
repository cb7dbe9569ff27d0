/*
 * Hands Dagger the channel list's title resolver from ConversationProviders, throwing
 * NullPointerException if the factory returns null.
 */
package providers;

import com.garvidor.library.ui.recyclerview.ChannelListAdapter;

public final class ChannelTitleResolverProvider {
    public static ChannelListAdapter.ChannelTitleResolver provideChannelTitleResolver() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ConversationProviders.createChannelTitleResolver());
    }
}
