/*
 * attach puts a Handler into an ItemTouchHelper on the list. The Handler allows right swipes only
 * and no dragging. On a swipe it marks the row changed so the row redraws in place. It then gets
 * the message from the adapter and the send field from the adapter's SendFieldProvider, sets the
 * reply, and passes the message to the callback. If the row is not loaded or there is no send
 * field, onError gets an IllegalStateException instead.
 */
package messagelist;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import api.ResultCallback;

import com.garvidor.library.messages.GarvidorMessage;
import com.garvidor.library.ui.recyclerview.GarvidorMessagesAdapter;
import com.garvidor.library.ui.widget.SendFieldView;

/**
 * Swipe a chat row to reply to it: the message becomes the send field's reply, and the row springs
 * back.
 */
public final class MessageTouchHelper {

    private MessageTouchHelper() {
    }

    public static void attach(RecyclerView recyclerView, Handler handler) {
        new ItemTouchHelper(handler).attachToRecyclerView(recyclerView);
    }

    public static class Handler extends ItemTouchHelper.SimpleCallback {
        private final GarvidorMessagesAdapter adapter;
        private final ResultCallback<GarvidorMessage> callback;

        public Handler(GarvidorMessagesAdapter adapter, ResultCallback<GarvidorMessage> callback) {
            // No drag directions, and a swipe to the right only.
            super(0, ItemTouchHelper.RIGHT);
            this.adapter = adapter;
            this.callback = callback;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                              @NonNull RecyclerView.ViewHolder target) {
            // Rows cannot be reordered; returning false refuses every move.
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            int position = viewHolder.getBindingAdapterPosition();
            // The row is refreshed before any check, so it springs back even when no reply is set.
            adapter.notifyItemChanged(position);
            GarvidorMessage message = adapter.getMessage(position);
            SendFieldView sendField = adapter.getSendFieldProvider().getSendField();
            if (message == null || sendField == null) {
                callback.onError(new IllegalStateException("No message to reply to at " + position));
                return;
            }
            sendField.setReplyToMessage(message);
            callback.onSuccess(message);
        }
    }
}
