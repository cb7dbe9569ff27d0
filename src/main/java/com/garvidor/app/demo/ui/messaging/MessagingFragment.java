/*
 * Shows the channel list in a RecyclerView and sends a tapped channel to the presenter. A swipe
 * left or right deletes that channel through GarvidorClient; on success the whole adapter is
 * replaced, on failure the row is redrawn. The adapter exists only between onResume and onPause,
 * and the presenter's status listener only between onViewCreated and onDestroyView. The presenter
 * and title resolver are not set here; MessagingFragmentSetters writes them, and both must be in
 * place before the view is created.
 */
package com.garvidor.app.demo.ui.messaging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.FragmentConversationsBinding;

import api.ResultCallback;

import com.garvidor.library.GarvidorClient;
import com.garvidor.library.ui.recyclerview.ChannelListAdapter;

import timber.log.Timber;

public class MessagingFragment extends MessagingBaseFragment
        implements MessagingFragmentMarker,
        ChannelListAdapter.ChannelClickListener {

    private FragmentConversationsBinding binding;
    /**
     * Null until the first onResume and disposed in each onPause; the swipe callbacks read this
     * field at run time, so they use whichever adapter is current then.
     */
    private ChannelListAdapter adapter;
    /**
     * Package-private so MessagingFragmentSetters can assign it.
     */
    MessagingPresenter presenter;

    ChannelListAdapter.ChannelTitleResolver titleResolver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Any title is cleared each time the view is created.
        presenter.showTitle(null);
        binding = FragmentConversationsBinding.inflate(inflater, container, false);
        // Drag directions are 0, so only swiping is enabled.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                //Do nothing, we only care about swiping
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // The position is captured now because the delete finishes later and the error
                // path redraws this row.
                int position = viewHolder.getAdapterPosition();
                String channel = adapter.getChannel(position);
                GarvidorClient.getInstance().deleteChannel(new ResultCallback<Boolean>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // The channel is still there: its swiped row is drawn again
                        Timber.e(throwable, "Can't delete the channel");
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        // Rather than removing one row, the old adapter is disposed and a new one
                        // is bound to the same view.
                        adapter.dispose();
                        adapter = new ChannelListAdapter(binding.conversationsRecyclerView, titleResolver, MessagingFragment.this);
                        binding.conversationsRecyclerView.setAdapter(adapter);
                    }
                }, channel);
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(binding.conversationsRecyclerView);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        presenter.attachStatusListener(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The view lets go of the adapter before the adapter is disposed.
        binding.conversationsRecyclerView.setAdapter(null);
        adapter.dispose();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter is made here each time, pairing with the dispose in onPause.
        adapter = new ChannelListAdapter(binding.conversationsRecyclerView, titleResolver, this);
        binding.conversationsRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with attachStatusListener(null) in onDestroyView.
        presenter.attachStatusListener(this);
    }

    @Override
    public void onChannelSelected(String name) {
        presenter.openChannel(name);
    }
}
