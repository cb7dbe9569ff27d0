package com.garvidor.app.demo.ui.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.Uri;

import com.garvidor.library.messages.GarvidorMessage;

/**
 * A blank channel means all messages. The fragment passes null to attachSnackbarListener to detach
 * itself.
 */
public interface MessagingPresenter {
    void setChannel(String channel);
    String getChannel();
    Integer getUnreadCount();
    void markAllRead();
    void setCount(int mCount);
    void attachStatusListener(MessagingFragmentMarker marker);
    void refresh();
    void attachView(MessagingView mvpView);
    void setDraft(String message);
    void setQuickReply(String text);
    void attachSnackbarListener(SnackbarListener listener);
    void sendAttachment(Uri imageUri, String mimeType);
    void selectAttachment(AttachmentSourceType attachmentType);
    BroadcastReceiver getReceiver();
    void logout(Context context);
    void onMessageClicked(GarvidorMessage message);
    void onMessageDetails(GarvidorMessage message);
    void onMessageRetry(GarvidorMessage message);

    void retry();

    /**
     * Used with a blank channel to decide whether the draft is cleared.
     */
    boolean isConnected();

    void cancelSend();
}
