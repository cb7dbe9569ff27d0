/*
 * Holds the view references and binding helpers shared by message rows in a RecyclerView: sender,
 * date and time labels, the message bubble, an optional status icon and a reply preview.
 * Subclasses call bindLongClick and bindPreview from their own bind methods. bindPreview keeps one
 * pending store lookup per row in previewLookup and disposes it on each rebind. Long presses on
 * the bubble go to the event handler with the position given at bind time.
 */
package app.messages.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garvidor.library.messages.GarvidorMessage;
import com.garvidor.library.storage.models.GarvidorDbMessage;
import com.garvidor.library.ui.recyclerview.GarvidorMessagesAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import app.garvidor.core.MessageStore;

import ui.ViewIds;

import app.util.StringUtils;

public abstract class AbstractMessageViewHolder extends BaseMessageViewHolder {

    /**
     * When false, the status icon is never looked up, so statusIcon stays null and callers must
     * check this flag before they use it.
     */
    public final boolean showStatus;
    /**
     * onLongClick calls this without a null check; the shown caller of bindLongClick checks it
     * first.
     */
    public final GarvidorMessagesAdapter.MessageEventHandler longClickListener;
    public final GarvidorMessagesAdapter.SelectionListener selectionListener;

    public final TextView senderView;
    public final TextView timeView;
    public final RelativeLayout bubbleLayout;
    public final ImageView statusIcon;

    public final TextView dateView;
    public final ViewGroup replyContainer;
    public final TextView previewText;

    private Disposable previewLookup;

    public AbstractMessageViewHolder(@NonNull View itemView,
                                     boolean showStatus,
                                     GarvidorMessagesAdapter.MessageEventHandler eventHandler,
                                     GarvidorMessagesAdapter.SelectionListener selectionListener) {
        super(itemView);
        this.showStatus = showStatus;

        this.longClickListener = eventHandler;
        this.selectionListener = selectionListener;

        senderView = itemView.findViewById(ViewIds.senderText);
        dateView = itemView.findViewById(ViewIds.dateText);
        timeView = itemView.findViewById(ViewIds.timeText);
        bubbleLayout = itemView.findViewById(ViewIds.bubble);
        replyContainer = itemView.findViewById(ViewIds.replyContainer);
        previewText = itemView.findViewById(ViewIds.replyPreviewText);
        statusIcon = showStatus ? itemView.findViewById(ViewIds.statusIcon): null;
    }

    public final void bindLongClick(final int pos,
                                    final GarvidorMessage message,
                                    final GarvidorMessagesAdapter.SelectionListener selectionListener) {

        // A row with a blank body or no selection listener gets no long-press handling, and the
        // tag is cleared so that a recycled bubble does not keep its previous message.
        if (StringUtils.isBlank(message.body()) || selectionListener == null){
            bubbleLayout.setTag(null);
            bubbleLayout.setOnLongClickListener(null);
            bubbleLayout.setLongClickable(false);

        } else {
            bubbleLayout.setTag(message);
            // The position is captured here, so a long press reports the position from the last
            // bind even if the row has moved since.
            bubbleLayout.setOnLongClickListener(view -> onLongClick(message, pos, view));
            bubbleLayout.setLongClickable(true);
        }
    }

    // Shows the preview of the original message when this one is a reply
    public final void bindPreview(final GarvidorMessage message,
                                  @NonNull final MessageStore messageStore) {

        final String originalMessageId = message.originalMessageId();
        // A lookup still pending for the message a recycled row showed before must not reach it.
        if(previewLookup != null){
            previewLookup.dispose();
        }
        if(originalMessageId != null){
            // Results are delivered on the main thread because the callbacks change views; a found
            // message shows its preview text, while an error or a completion hides the reply
            // container.
            previewLookup = messageStore.findById(originalMessageId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::showPreview,
                            this::hidePreviewOnError,
                            this::hideReply
                    );

        } else {
            // Without this, a recycled row could keep showing the reply preview of its previous
            // message.
            replyContainer.setVisibility(View.GONE);

        }
    }

    private void hideReply() {
        replyContainer.setVisibility(View.GONE);
    }

    private void showPreview(final GarvidorDbMessage originalMessage) {
        previewText.setText(originalMessage.previewText());
        replyContainer.setVisibility(View.VISIBLE);
    }

    private void hidePreviewOnError(Throwable throwable) {
        replyContainer.setVisibility(View.GONE);
    }

    private boolean onLongClick(GarvidorMessage message, int position, View view) {
        longClickListener.onMessageLongClick(view, message, position);
        // Returning true consumes the long press, so no ordinary click is also delivered for it.
        return true;
    }
}
