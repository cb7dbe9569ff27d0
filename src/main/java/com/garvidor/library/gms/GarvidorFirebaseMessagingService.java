/*
 * Receives Firebase Cloud Messaging callbacks and forwards each one unchanged to the
 * FcmPushHandler singleton: incoming messages go to handleMessage and new registration tokens go
 * to handleNewToken. Both callbacks throw on a null argument, then log, then forward.
 */
package com.garvidor.library.gms;

import app.util.Logger;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import kotlin.jvm.internal.Intrinsics;

import fcm.FcmPushHandler;

public final class GarvidorFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public final void onMessageReceived(RemoteMessage remoteMessage) {
		Intrinsics.checkNotNullParameter(remoteMessage, "remoteMessage");
		Logger.info("GarvidorFirebaseMessagingService new push message from FCM.");
		FcmPushHandler.INSTANCE.handleMessage(remoteMessage);
	}

	@Override
	public final void onNewToken(String refreshedToken) {
		Intrinsics.checkNotNullParameter(refreshedToken, "refreshedToken");
		Logger.info("GarvidorFirebaseMessagingService new token from FCM.");
		FcmPushHandler.INSTANCE.handleNewToken(refreshedToken);
	}
}
