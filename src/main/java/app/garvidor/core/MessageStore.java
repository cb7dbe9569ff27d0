package app.garvidor.core;

import com.garvidor.library.storage.models.GarvidorDbMessage;

import java.util.List;

import ob.f_2;
import ob.j_2;
import ob.u_2;

import w0.s0_2;

/**
 * Storage of Garvidor messages, looked up by message id, conversation or channel, and cleared per
 * user, per channel or entirely.
 */
public interface MessageStore {
    u_2<Integer> updateMessage(GarvidorDbMessage message);

    j_2<GarvidorDbMessage> findById(String messageId);

    u_2<Boolean> existsById(String messageId);

    u_2<Long> insertAndGetId(GarvidorDbMessage cdbm);

    u_2<Integer> updateStatus(String userId, String messageId);

    f_2<List<String>> listIds();

    f_2<List<GarvidorDbMessage>> listMessages(String conversationId);

    u_2<Boolean> hasAny();

    /**
     * Both sources are keyed by Integer. pagedMessages is limited to one conversation, while
     * allMessages is not.
     */
    s0_2<Integer, GarvidorDbMessage> allMessages();

    s0_2<Integer, GarvidorDbMessage> pagedMessages(String conversationId);

    f_2<Integer> countPending(String channelId);

    f_2<Integer> observeUnreadCount();

    u_2<Integer> deleteMessagesFor(String userId);

    u_2<Integer> deleteMessages(String userId, String channelId);

    u_2<Integer> clearConversation(String userId, String channelId);

    u_2<Integer> countMessages(String userId, String channelId);

    f_2<Integer> observeCount();

    u_2<Integer> deleteAll();
}
