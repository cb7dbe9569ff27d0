/*
 * Each constant copies an R.id value under a shorter name. A view id renamed or removed in the XML
 * then fails to compile at this copy, not at each user.
 */
package ui;

import com.garvidor.app.demo.R;

// View ids: the chat rows' views (message view holders) and the message composer's (SendFieldView).
public final class ViewIds {
    /**
     * The camelCase group reuses the R.id names one for one, for the chat rows.
     */
    public static final int senderText = R.id.senderText;
    public static final int dateText = R.id.dateText;
    public static final int timeText = R.id.timeText;
    public static final int bubble = R.id.bubble;
    public static final int replyContainer = R.id.replyContainer;
    public static final int replyPreviewText = R.id.replyPreviewText;
    public static final int statusIcon = R.id.statusIcon;
    public static final int messageText = R.id.messageText;
    public static final int fileOpenButton = R.id.fileOpenButton;
    public static final int fileIcon = R.id.fileIcon;
    public static final int imageContainer = R.id.imageContainer;
    public static final int imageThumbnail = R.id.imageThumbnail;
    public static final int imageProgress = R.id.imageProgress;

    /**
     * The upper-case group maps to the send_-prefixed composer ids, so these constant names differ
     * from the resource names.
     */
    public static final int REPLY_CONTAINER = R.id.send_reply_container;
    public static final int REPLY_BODY = R.id.send_reply_body;
    public static final int MESSAGE_INPUT = R.id.send_message_input;
    public static final int ATTACH_BUTTON = R.id.send_attach_button;
    public static final int CLEAR_REPLY = R.id.send_clear_reply;
    public static final int SEND_BUTTON = R.id.send_button;

    /**
     * The class only carries constants, so it is never instantiated.
     */
    private ViewIds() {
    }
}
