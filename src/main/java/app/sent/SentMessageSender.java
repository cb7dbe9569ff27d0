package app.sent;

import androidx.annotation.Nullable;

import io.reactivex.Single;

/**
 * Sends a text message from the chat's send field. The result is true once the message is stored
 * and handed to the connection.
 */
public interface SentMessageSender {
    Single<Boolean> send(String text, @Nullable String messageId, @Nullable String channel);
}
