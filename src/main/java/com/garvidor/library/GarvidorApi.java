/*
 * Public contract of the messaging library as seen by an app. It covers setup through initialize,
 * user and login, sending and paging messages, channel and message housekeeping, notification
 * switches, and stopping or wiping everything. Paged message lists come back as Flowable streams
 * of PagingData tied to the caller's CoroutineScope. Notification switches and the connection
 * queries answer with a boolean directly, while most other operations report through a callback.
 */
package com.garvidor.library;

import android.content.Context;
import android.net.Uri;

import com.garvidor.library.messages.GarvidorMessage;

import java.util.Collection;
import java.util.List;

import androidx.paging.PagingData;

import api.MessagingDelegate;
import api.MobileService;
import api.NotificationIntentProvider;
import api.RecoverableCallback;
import api.ResultCallback;
import api.ClientInitializer;

import io.reactivex.Flowable;

import kotlinx.coroutines.CoroutineScope;

import app.notification.NotificationTemplate;

/**
 * Methods that return GarvidorApi can be chained. Other results come back through callbacks rather
 * than return values.
 */
public interface GarvidorApi {
   /**
    * Takes a callback but returns the API, so it can sit in a chain.
    */
   GarvidorApi setStateListener(ResultCallback<Boolean> callback);

   /**
    * Unlike getMessages, this takes no channel argument.
    */
   Flowable<PagingData<GarvidorMessage>> getAllMessages(CoroutineScope scope);

   Flowable<PagingData<GarvidorMessage>> getMessages(String channel, CoroutineScope scope);

   <T extends MobileService> void initialize(Context context, ClientInitializer clientInitializer, MessagingDelegate delegate, List<T> mobileServices, NotificationIntentProvider notificationIntentProvider, NotificationTemplate notificationTemplate, Collection<NotificationTemplate> notificationTemplates, ResultCallback<Boolean> callback);

   boolean enableStatusBarNotification();

   boolean isConnected();

   boolean isConnecting();

   boolean disableModalNotification();

   boolean enableModalNotification();

   boolean disableStatusBarNotification();

   boolean disableNotifications();

   void getChannels(ResultCallback<List<String>> callback);

   // Deletes the channel's messages (all messages outside channels for a blank one); true when any went.
   void deleteChannel(ResultCallback<Boolean> callback, String channel);

   // Clears the stored messages, the unconfirmed sent messages and the profile cache.
   void clearMessages(ResultCallback<Boolean> callback);

   void sendMessage(Uri attachment, String text, String channel, String replyToId, ResultCallback<Boolean> callback);

   GarvidorApi setAnalyticsOptIn(boolean optIn);

   GarvidorApi updateNotificationTemplate(NotificationTemplate template);

   /**
    * The only call here with neither a return value nor a callback, so its outcome is not reported
    * to the caller.
    */
   void markMessageAsOpened(String messageId);

   void stopService(ResultCallback<Boolean> callback);

   GarvidorApi setUser(String identifier, String password);

   boolean enableNotifications();

   /**
    * Takes a RecoverableCallback rather than the ResultCallback used elsewhere.
    */
   void login(RecoverableCallback<Boolean> callback);

   void clearAllData(ResultCallback<Boolean> callback);

   void getMessageCount(ResultCallback<Integer> callback);
}
