package com.garvidor.app.demo.ui.messaging;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;

public interface MessagingView {
    /**
     * Lets implementations call API 33 methods without lint errors. Callers still must check the
     * SDK level.
     */
    @TargetApi(33)
    void requestNotificationPermission();

    void showChannel(String channel);

    void showAuthenticationError();

    void showDisconnected();

    void showOverlayPermissionDialog();
    void showGooglePlayServicesError(Intent intent);
    void showTitle(String title);
    void onLoggedOut();

    void onAttachmentSelected(AttachmentSourceType attachmentType);

    void showChannels();
    void showMultipleLoginError(Context context);
}
