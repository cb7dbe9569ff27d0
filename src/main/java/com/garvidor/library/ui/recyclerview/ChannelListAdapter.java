/*
 * Lists channel names for a RecyclerView. The constructor asks the GarvidorClient singleton for
 * the names once, copies the answer into the adapter's own list and redraws every row. Each name
 * is bound to a one-line system list row, and tapping the row passes the raw name to the click
 * listener. The title resolver changes only the text shown, so getChannel and the listener still
 * see a blank name as it is. dispose only sets a flag that the success callback checks, so it has
 * effect only if it is called before the answer arrives. A load error is only logged, and the list
 * stays empty.
 */
package com.garvidor.library.ui.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ResultCallback;

import app.util.Logger;
import app.util.StringUtils;

import com.garvidor.library.GarvidorClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the channels that hold messages, as the client reports their identifiers. The list is
 * loaded once, when the adapter is built; a disposed adapter ignores a late answer.
 */
public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ChannelViewHolder> {

    /**
     * Gives a channel its title; a blank channel (the messages without one) gets the default.
     */
    public static class ChannelTitleResolver {
        @StringRes
        private final int defaultTitle;

        public ChannelTitleResolver(@StringRes int defaultTitle) {
            this.defaultTitle = defaultTitle;
        }

        public String resolveTitle(Context context, String channel) {
            // A blank name, as judged by StringUtils.isBlank, shows the default string resource.
            // Any other name is shown unchanged.
            return StringUtils.isBlank(channel) ? context.getString(defaultTitle) : channel;
        }
    }

    public interface ChannelClickListener {
        void onChannelSelected(String name);
    }

    static class ChannelViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            // text1 is the TextView inside android.R.layout.simple_list_item_1, the layout that
            // onCreateViewHolder inflates for every row.
            title = itemView.findViewById(android.R.id.text1);
        }
    }

    private final ChannelTitleResolver titleResolver;
    private final ChannelClickListener clickListener;
    private final List<String> channels = new ArrayList<>();
    private boolean disposed = false;

    public ChannelListAdapter(RecyclerView recyclerView, ChannelTitleResolver titleResolver, ChannelClickListener clickListener) {
        this.titleResolver = titleResolver;
        this.clickListener = clickListener;
        // A layout manager is installed only when the caller has set none, so one set beforehand
        // is kept.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        GarvidorClient.getInstance().getChannels(new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                if (!disposed) {
                    // Clearing first makes the list equal the answer instead of adding to it. The
                    // whole list is replaced, so the whole data set is reported as changed.
                    channels.clear();
                    channels.addAll(result);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable error) {
                // Only logged: the list keeps whatever it held, which is nothing when this first
                // load fails.
                Logger.error(error, "Can't load the channels");
            }
        });
    }

    public String getChannel(int position) {
        return channels.get(position);
    }

    public void dispose() {
        disposed = true;
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        final String channel = channels.get(position);
        holder.title.setText(titleResolver.resolveTitle(holder.itemView.getContext(), channel));
        // The click listener is set again at each bind, so a recycled row reports the channel it
        // shows now, not one it showed earlier.
        holder.itemView.setOnClickListener(view -> clickListener.onChannelSelected(channel));
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }
}
