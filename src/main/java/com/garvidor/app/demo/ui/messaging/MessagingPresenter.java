/*
 * Contract between the messaging screen and its presenter. MessagesFragment reads getChannel and
 * hasChannels, sets the title, forwards message clicks and attachment choices, and attaches itself
 * as SnackbarListener in onViewCreated. It passes null to attachSnackbarListener in onDestroyView,
 * so implementations must accept a null listener there.
 */
package com.garvidor.app.demo.ui.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.Uri;

import com.garvidor.library.messages.GarvidorMessage;

public interface MessagingPresenter {
    void setChannel(String channel);
    String getChannel();
    Integer getChannelsCount();
    void loadChannels();
    void setChannelsCount(int count);
    void attachStatusListener(MessagingFragmentMarker marker);
    void start();
    void attachView(MessagingView view);
    void showTitle(String title);
    void openChannel(String channel);
    void attachSnackbarListener(SnackbarListener listener);
    void sendAttachment(Uri uri, String originalMessageId);
    void selectAttachment(AttachmentSourceType attachmentType);
    BroadcastReceiver getReceiver();
    void logout(Context context);
    void onMessageClicked(GarvidorMessage message);
    void onMessageReplyClicked(GarvidorMessage message);
    void onMessageLongClicked(GarvidorMessage message);

    void retry();

    /**
     * Used with a blank channel to decide whether the title is cleared.
     */
    boolean hasChannels();

    void stop();
}
