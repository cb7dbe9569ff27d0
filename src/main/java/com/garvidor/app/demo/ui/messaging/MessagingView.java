/*
 * View callbacks a presenter uses to report channel, authentication, connection, permission and
 * attachment events. requestNotificationPermission is marked for API 33, so callers should invoke
 * it only at that level or above.
 */
package com.garvidor.app.demo.ui.messaging;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public interface MessagingView {
    @TargetApi(Build.VERSION_CODES.TIRAMISU)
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
