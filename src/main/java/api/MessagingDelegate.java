/*
 * Callback contract the app implements to follow messaging: three message events (received,
 * opened, sent), each with a confirmed counterpart, then three error kinds and two
 * connection-state signals. None has a default, so an implementer must supply all eleven methods.
 */
package api;

import com.garvidor.library.exceptions.GarvidorAuthenticationError;
import com.garvidor.library.exceptions.GarvidorConnectionError;
import com.garvidor.library.exceptions.PushServicesException;
import com.garvidor.library.messages.GarvidorMessage;

/**
 * Supplied by the app to initialize: hears the messages and the connection state.
 */
public interface MessagingDelegate {
    void onMessageReceived(GarvidorMessage message);

    void onMessageReceivedConfirmed(GarvidorMessage message);

    void onMessageOpened(GarvidorMessage message);

    void onMessageOpenedConfirmed(GarvidorMessage message);

    void onMessageSent(GarvidorMessage message);

    void onMessageSentConfirmed(GarvidorMessage message);

    /**
     * Each error callback takes its own exception type, so push, authentication and connection
     * failures can be told apart without inspecting the error.
     */
    void onPushError(PushServicesException error);

    void onAuthenticationError(GarvidorAuthenticationError error);

    void onConnectionError(GarvidorConnectionError error);

    void onConnecting();

    void onConnected();
}
