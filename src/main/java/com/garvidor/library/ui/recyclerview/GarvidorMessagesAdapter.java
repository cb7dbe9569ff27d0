/*
 * Builds each row's view type from the message that peek returns. A null message gives the
 * placeholder type. Otherwise the content kind (text, image or file) is ORed with the OUTGOING bit
 * when the state starts with SENT. onCreateViewHolder splits that number again to pick the layout
 * and holder class. Taps and long presses from the holders reach the private eventHandler, which
 * forwards them to the caller's MessageActionListener. The reply and avatar callbacks are never
 * called from here. Binding gives a TextMessageViewHolder the message and the next older message.
 * Other holders are not bound here.
 */
package com.garvidor.library.ui.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;

import app.messages.ui.BaseMessageViewHolder;
import app.messages.ui.FileMessageViewHolder;
import app.messages.ui.ImageMessageViewHolder;
import app.messages.ui.PlaceholderViewHolder;
import app.messages.ui.TextMessageViewHolder;
import app.ui.UiHost;

import com.garvidor.app.demo.R;
import com.garvidor.library.messages.GarvidorFile;
import com.garvidor.library.messages.GarvidorMessage;
import com.garvidor.library.ui.widget.SendFieldView;

/**
 * Paged chat list over the message view holders: text, image and file rows, each incoming or
 * outgoing (outgoing rows show the sent status), and a placeholder for a row not loaded yet.
 * Position 0 is the newest message.
 */
public class GarvidorMessagesAdapter extends PagingDataAdapter<GarvidorMessage, BaseMessageViewHolder> {

    public interface MessageActionListener {
        void onItemClick(View view, GarvidorMessage message, int position);

        void onItemLongClick(View view, GarvidorMessage message, int position);

        void onReplyClick(View view, GarvidorMessage message, int position);

        void onAvatarClick(View view, GarvidorMessage message, int position);
    }

    public interface SendFieldProvider {
        SendFieldView getSendField();
    }

    /**
     * Row events raised by the view holders: a tap on an image, on a text file, on a PDF, and a
     * long press on the bubble.
     */
    public interface MessageEventHandler {
        void onImageClick(View view, GarvidorMessage message, int position);

        void onTextFileClick(View view, GarvidorMessage message, int position);

        void onPdfClick(View view, GarvidorMessage message, int position);

        void onMessageLongClick(View view, GarvidorMessage message, int position);
    }

    /**
     * Given to the view holders when rows may be selected by a long press; none given, none can.
     */
    public interface SelectionListener {
    }

    /**
     * The content kinds use only the low bits (0 to 3). That lets OUTGOING, which is 8, be ORed on
     * without overlap.
     */
    private static final int TYPE_PLACEHOLDER = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_FILE = 3;
    /**
     * For example, an outgoing image is 2 | 8 = 10, and an incoming file is just 3.
     */
    private static final int OUTGOING = 8;

    private static final DiffUtil.ItemCallback<GarvidorMessage> DIFF = new DiffUtil.ItemCallback<GarvidorMessage>() {
        @Override
        public boolean areItemsTheSame(@NonNull GarvidorMessage oldItem, @NonNull GarvidorMessage newItem) {
            // Rows with the same id count as the same row, so a message whose status changes is
            // updated in place rather than removed and inserted again.
            return oldItem.id().equals(newItem.id());
        }

        @Override
        public boolean areContentsTheSame(@NonNull GarvidorMessage oldItem, @NonNull GarvidorMessage newItem) {
            // A row is redrawn when any field compared by equals differs, such as the state that
            // picks the outgoing look.
            return oldItem.equals(newItem);
        }
    };

    private final Lifecycle lifecycle;
    private final MessageActionListener actionListener;
    private final SendFieldProvider sendFieldProvider;
    /**
     * The same empty instance goes to every holder. It declares no methods, so all it passes on is
     * that it is not null.
     */
    private final SelectionListener selectionListener = new SelectionListener() {
    };

    /**
     * Image, text-file and PDF taps all become onItemClick, so the listener must tell them apart
     * by the message itself.
     */
    private final MessageEventHandler eventHandler = new MessageEventHandler() {
        @Override
        public void onImageClick(View view, GarvidorMessage message, int position) {
            actionListener.onItemClick(view, message, position);
        }

        @Override
        public void onTextFileClick(View view, GarvidorMessage message, int position) {
            actionListener.onItemClick(view, message, position);
        }

        @Override
        public void onPdfClick(View view, GarvidorMessage message, int position) {
            actionListener.onItemClick(view, message, position);
        }

        @Override
        public void onMessageLongClick(View view, GarvidorMessage message, int position) {
            actionListener.onItemLongClick(view, message, position);
        }
    };

    public GarvidorMessagesAdapter(Lifecycle lifecycle, MessageActionListener actionListener, SendFieldProvider sendFieldProvider) {
        super(DIFF);
        this.lifecycle = lifecycle;
        this.actionListener = actionListener;
        this.sendFieldProvider = sendFieldProvider;
    }

    /**
     * MessageTouchHelper reaches the send field through this provider when a row is swiped.
     */
    public SendFieldProvider getSendFieldProvider() {
        return sendFieldProvider;
    }

    /**
     * The message at position, or null while that row is not loaded.
     */
    public GarvidorMessage getMessage(int position) {
        // peek reads the loaded item without making paging load more pages.
        return peek(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Uses peek rather than getItem, so working out view types does not trigger page loads.
        GarvidorMessage message = peek(position);
        if (message == null) {
            return TYPE_PLACEHOLDER;
        }
        String state = message.state();
        // A null state, or one that does not start with SENT, counts as incoming. A state of
        // exactly SENT counts as outgoing.
        int direction = state != null && state.startsWith("SENT") ? OUTGOING : 0;
        GarvidorFile file = message.file();
        if (file == null) {
            return TYPE_TEXT | direction;
        }
        // For example, an outgoing message with an image file gives 2 | 8 = 10, and an incoming
        // text message gives 1.
        return (file.isImage() ? TYPE_IMAGE : TYPE_FILE) | direction;
    }

    @NonNull
    @Override
    public BaseMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // For type 10, the OUTGOING bit makes outgoing true, and 10 & ~8 = 2 selects the image
        // case.
        boolean outgoing = (viewType & OUTGOING) != 0;
        switch (viewType & ~OUTGOING) {
            case TYPE_TEXT:
                return new TextMessageViewHolder(inflater.inflate(outgoing ? R.layout.item_message_text_out : R.layout.item_message_text_in, parent, false),
                        outgoing, eventHandler, selectionListener, true);
            case TYPE_IMAGE:
                return new ImageMessageViewHolder(inflater.inflate(outgoing ? R.layout.item_message_image_out : R.layout.item_message_image_in, parent, false),
                        outgoing, eventHandler, selectionListener, true);
            case TYPE_FILE:
                return new FileMessageViewHolder(inflater.inflate(outgoing ? R.layout.item_message_file_out : R.layout.item_message_file_in, parent, false),
                        outgoing, eventHandler, selectionListener, true);
            // Reached for TYPE_PLACEHOLDER and for any number that matches no content kind.
            default:
                return new PlaceholderViewHolder(inflater.inflate(R.layout.item_message_placeholder, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseMessageViewHolder holder, int position) {
        // getItem, unlike peek, tells paging which row is in use, so binding can trigger loading
        // nearby pages.
        GarvidorMessage message = getItem(position);
        // A row that is not loaded yet, or a holder that is not a TextMessageViewHolder, is left
        // as it is.
        if (message == null || !(holder instanceof TextMessageViewHolder)) {
            return;
        }
        // The next row up the screen is the older message, at position + 1.
        GarvidorMessage older = position + 1 < getItemCount() ? peek(position + 1) : null;
        ((TextMessageViewHolder) holder).bind(UiHost.INSTANCE.getService().messageStore(), position, message, older);
    }
}
