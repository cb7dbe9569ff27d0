/*
 * Binds a file message row. It first runs the parent's text binding, then picks an icon and a tap
 * action from the attached file's type. PDF and text files each get their own icon, and taps on
 * the open button go to the matching event-handler method; any other file type clears both. The
 * event handler is the same object the parent uses for long presses.
 */
package app.messages.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.garvidor.library.messages.GarvidorFile;
import com.garvidor.library.messages.GarvidorMessage;
import com.garvidor.library.ui.recyclerview.GarvidorMessagesAdapter;

import app.garvidor.core.MessageStore;

import ui.DrawableIds;
import ui.ViewIds;

public final class FileMessageViewHolder extends TextMessageViewHolder {

    public final View openButton;
    public final ImageView fileIcon;
    public final GarvidorMessagesAdapter.MessageEventHandler fileListener;

    public FileMessageViewHolder(@NonNull View view,
                                 boolean showStatus,
                                 GarvidorMessagesAdapter.MessageEventHandler eventHandler,
                                 GarvidorMessagesAdapter.SelectionListener selectionListener,
                                 boolean isAutolinkEnabled) {
        super(view,
                showStatus,
                eventHandler,
                selectionListener,
                isAutolinkEnabled);

        this.fileListener = eventHandler;
        openButton = view.findViewById(ViewIds.fileOpenButton);
        fileIcon = view.findViewById(ViewIds.fileIcon);
    }

    @Override
    public final void bind(@NonNull MessageStore messageStore, int position, GarvidorMessage message, GarvidorMessage nextMessage) {
        super.bind(messageStore, position, message, nextMessage);

        final GarvidorFile file = message.file();

        if (file != null){
            final int icon;
            if (file.isPdf()) {
                openButton.setOnClickListener((view) -> onPdfClicked(message, view));
                icon = DrawableIds.pdfIcon;
            } else if (file.isTxt()){
                openButton.setOnClickListener((view) -> onTextClicked(message, view));
                icon = DrawableIds.txtIcon;
            } else {
                openButton.setOnClickListener(null);
                // 0 is never a valid resource id, so it serves as the no-icon marker that is
                // checked below.
                icon = 0;
            }

            fileIcon.setImageDrawable(icon != 0 ? ContextCompat.getDrawable(fileIcon.getContext(), icon) : null);
        }
    }

    private void onPdfClicked(GarvidorMessage message, View view) {
        // The position is read at tap time, so a row that moved after binding reports where it is
        // now, or RecyclerView.NO_POSITION if it is no longer bound.
        fileListener.onPdfClick(view, message, getBindingAdapterPosition());
    }


    private void onTextClicked(GarvidorMessage message, View view) {
        fileListener.onTextFileClick(view, message, getBindingAdapterPosition());
    }
}
