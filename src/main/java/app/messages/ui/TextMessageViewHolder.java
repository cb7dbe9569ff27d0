/*
 * Binds a text message row from a message and its adjacent message: date header, reply preview,
 * sender label, long press, delivery status, time and body. The parent's helpers do the preview
 * lookup through the MessageStore and wire the long press. This class sets the visibility of each
 * label on every bind, because recycled rows keep the state of their last message. The file and
 * image row holders call this bind first and then add their own content.
 */
package app.messages.ui;

import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garvidor.library.messages.GarvidorMessage;
import com.garvidor.library.ui.recyclerview.GarvidorMessagesAdapter;

import java.util.Date;

import app.garvidor.core.MessageStore;

import ui.DrawableIds;
import ui.ViewIds;

import app.util.DateFormatter;
import app.util.DateUtils;
import app.util.StringUtils;

public class TextMessageViewHolder extends AbstractMessageViewHolder {

    public final TextView messageText;
    public final boolean linkifyEnabled;

    public TextMessageViewHolder(@NonNull View itemView,
                                  boolean showStatus,
                                  GarvidorMessagesAdapter.MessageEventHandler eventHandler,
                                  GarvidorMessagesAdapter.SelectionListener selectionListener,
                                  boolean isAutolinkEnabled) {

        super(itemView,
                showStatus,
                eventHandler,
                selectionListener);

        this.linkifyEnabled = isAutolinkEnabled;
        messageText = itemView.findViewById(ViewIds.messageText);
    }

    public void bind(@NonNull MessageStore messageStore, int position, GarvidorMessage message, GarvidorMessage nextMessage) {
        final Date date = DateUtils.parse(message.sentTime());
        // A sent time that cannot be parsed becomes -1, which is passed on to the date and time
        // formatters.
        final long milliseconds = date != null ? date.getTime() : -1;
        final String formattedDate = DateFormatter.formatDate(itemView.getContext(), milliseconds);

        // The date header is shown only when the day changes from the adjacent message
        if (nextMessage != null) {
            final Date nextDate = DateUtils.parse(nextMessage.sentTime());

            // If the adjacent message's time cannot be parsed, the header is shown, as with no
            // adjacent message.
            if (nextDate != null){
                // Days are compared by their formatted strings, e.g. messages at 09:00 and 18:00
                // on the same day give equal strings, so the header is hidden.
                if (formattedDate.equals(DateFormatter.formatDate(itemView.getContext(), nextDate.getTime()))) {
                    dateView.setVisibility(View.GONE);
                } else {
                    dateView.setVisibility(View.VISIBLE);
                    dateView.setText(formattedDate);
                }
            } else {
                dateView.setVisibility(View.VISIBLE);
                dateView.setText(formattedDate);
            }

        } else {
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(formattedDate);
        }

        bindPreview(message, messageStore);

        String sender = message.sender();
        // The sender is hidden when blank or when it contains "garvidor" in any case, e.g.
        // "Garvidor Support".
        if (StringUtils.isBlank(sender) || sender.toLowerCase().contains("garvidor")) {
            senderView.setVisibility(View.GONE);
        } else {
            senderView.setText(sender);
            senderView.setVisibility(View.VISIBLE);
        }

        // The parent's long-press handler is called without a null check, so it is wired only when
        // a listener exists.
        if (longClickListener != null) {
            bindLongClick(position, message, selectionListener);
        }

        if (showStatus) {
            // nullToEmpty keeps a null state out of the switch, where it would throw
            // NullPointerException; an empty state matches no case, so the icon is hidden.
            switch (StringUtils.nullToEmpty(message.state())) {
                case "SENT_CONFIRMED":
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(DrawableIds.statusSentConfirmed);
                    break;

                case "SENT":
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(DrawableIds.statusSent);
                    break;

                default:
                    statusIcon.setVisibility(View.GONE);
                    statusIcon.setImageDrawable(null);
                    break;
            }
        }


        timeView.setVisibility(View.VISIBLE);
        timeView.setText(DateFormatter.formatTime(itemView.getContext(), milliseconds));

        final String body = message.body();
        if (!StringUtils.isBlank(body)) {
            messageText.setText(body);
            messageText.setVisibility(View.VISIBLE);
        } else {
            messageText.setVisibility(View.GONE);
        }

        if (linkifyEnabled) {
            // Linkify works on the text already in the view, so it must run after setText; web
            // URLs in the body become clickable links.
            Linkify.addLinks(messageText, Linkify.WEB_URLS);
        }
    }
}
