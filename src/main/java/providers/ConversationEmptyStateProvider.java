package providers;

import com.garvidor.library.ui.recyclerview.ChannelListAdapter;

public final class ConversationEmptyStateProvider implements nb.c_2<ChannelListAdapter.ChannelTitleResolver> {
    /**
     * Each call returns a new resolver built from the conversation_default string.
     */
    public static ChannelListAdapter.ChannelTitleResolver provideConversationEmptyState() {
        return nb.e_2.e(ConversationProviders.createEmptyStateAdapter());
    }
}
