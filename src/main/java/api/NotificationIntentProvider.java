package api;

import android.app.PendingIntent;
import android.content.Context;

import com.garvidor.library.messages.GarvidorMessage;

/**
 * Supplied by the app: the intent a message notification opens when tapped.
 */
public interface NotificationIntentProvider {
    PendingIntent createIntent(GarvidorMessage message, Context context);
}
