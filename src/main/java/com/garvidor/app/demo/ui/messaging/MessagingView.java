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

    void showError(String message);

    void showError();

    void showProgress();

    void hideLoading();
    void launchIntent(Intent intent);
    void showTitle(String title);
    void showEmptyState();

    void onAttachmentSelected(AttachmentSourceType attachmentType);

    void refresh();
    void requestPermissions(Context context);
}
