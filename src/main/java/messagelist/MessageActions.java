package messagelist;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;

import com.garvidor.app.demo.R;
import com.garvidor.library.messages.GarvidorMessage;
import com.garvidor.library.ui.recyclerview.GarvidorMessagesAdapter;
import com.garvidor.library.ui.widget.SendFieldView;

/**
 * The action menu of a chat row: reply (the message becomes the send field's reply) and, when
 * asked for, copy its text.
 */
public final class MessageActions {

    private static final int ACTION_REPLY = 1;
    private static final int ACTION_COPY = 2;

    private MessageActions() {
    }

    /**
     * The title, when given, heads the menu; onDismiss runs when the menu closes. Deleting and
     * forwarding have no action in this app (every caller passes false for them).
     */
    public static void showMenu(GarvidorMessagesAdapter adapter, View anchor, GarvidorMessage message,
                                GarvidorMessagesAdapter.SendFieldProvider sendFieldProvider,
                                @Nullable CharSequence title, @Nullable Runnable onDismiss,
                                boolean showCopy, boolean showDelete, boolean showForward) {
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        Menu menu = popup.getMenu();
        if (title != null) {
            menu.add(Menu.NONE, Menu.NONE, 0, title).setEnabled(false);
        }
        menu.add(Menu.NONE, ACTION_REPLY, 1, R.string.message_action_reply);
        if (showCopy) {
            menu.add(Menu.NONE, ACTION_COPY, 2, R.string.message_action_copy);
        }
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == ACTION_REPLY) {
                SendFieldView sendField = sendFieldProvider.getSendField();
                if (sendField != null) {
                    sendField.setReplyToMessage(message);
                }
                return true;
            } else if (item.getItemId() == ACTION_COPY) {
                ClipboardManager clipboard = (ClipboardManager) anchor.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(message.sender(), message.body()));
                return true;
            }
            return false;
        });
        if (onDismiss != null) {
            popup.setOnDismissListener(dismissedPopup -> onDismiss.run());
        }
        popup.show();
    }
}
