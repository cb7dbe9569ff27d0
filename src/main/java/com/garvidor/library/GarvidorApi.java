package com.garvidor.library;

import android.content.Context;
import android.net.Uri;

import com.garvidor.library.messages.GarvidorMessage;

import java.util.Collection;
import java.util.List;

import m3.b_2;
import m3.c_2;
import m3.d_2;
import m3.e_2;
import m3.f_2;

import od.l0_2;

import app.notification.y_2;

/**
 * Methods that return GarvidorApi can be chained. Other results come back through callbacks rather
 * than return values.
 */
public interface GarvidorApi {
   GarvidorApi dispose(m3.a_2<Boolean> callback);

   /**
    * Both fetch methods take a scope and return a stream rather than a ready list.
    */
   ob.f_2<w0.o0_2<GarvidorMessage>> fetchMessages(l0_2 scope);

   ob.f_2<w0.o0_2<GarvidorMessage>> fetchMessagesFrom(String sender, l0_2 scope);

   <T extends d_2> void init(Context context, c_2 clientConfig, b_2 delegate, List<T> handlers, e_2 pushConfig, y_2 notificationTemplate, Collection<y_2> notificationTemplates, m3.a_2<Boolean> callback);

   boolean isAuthenticated();

   boolean isConnected();

   boolean isConnecting();

   boolean isDisposed();

   boolean isReady();

   boolean isStarted();

   boolean isUpdating();

   void listMessageIds(m3.a_2<List<String>> callback);

   void markAsRead(m3.a_2<Boolean> callback, String messageId);

   void reconnect(m3.a_2<Boolean> callback);

   void sendMessage(Uri attachment, String text, String recipient, String channel, m3.a_2<Boolean> callback);

   GarvidorApi setAutoReconnect(boolean autoReconnect);

   GarvidorApi setNotificationTemplate(y_2 template);

   void setServerUrl(String url);

   void stop(m3.a_2<Boolean> callback);

   GarvidorApi withCredentials(String identifier, String password);

   boolean hasPendingMessages();

   void setConnectivityListener(f_2<Boolean> callback);

   void subscribeToPush(m3.a_2<Boolean> callback);

   void countUnread(m3.a_2<Integer> callback);
}
