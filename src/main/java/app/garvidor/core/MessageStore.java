package app.garvidor.core;

import com.garvidor.library.storage.models.GarvidorDbMessage;

import java.util.List;

import androidx.paging.PagingSource;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * Storage of Garvidor messages, looked up by message id, conversation or channel, and cleared per
 * user, per channel or entirely.
 */
public interface MessageStore {
    Single<Integer> delete(GarvidorDbMessage message);

    Maybe<GarvidorDbMessage> findById(String messageId);

    Single<Boolean> existsById(String messageId);

    Single<Long> insertAndGetId(GarvidorDbMessage cdbm);

    Single<Integer> updateStatus(String userId, String messageId);

    Flowable<List<String>> listIds();

    Flowable<List<GarvidorDbMessage>> listMessages(String conversationId);

    Single<Boolean> hasAny();

    /**
     * Both sources are keyed by Integer. pagedMessages is limited to one conversation, while
     * allMessages is not.
     */
    PagingSource<Integer, GarvidorDbMessage> allMessages();

    PagingSource<Integer, GarvidorDbMessage> pagedMessages(String conversationId);

    Flowable<Integer> countPending(String channelId);

    Flowable<Integer> observeUnreadCount();

    Single<Integer> deleteMessagesFor(String userId);

    Single<Integer> deleteMessages(String userId, String channelId);

    Single<Integer> clearConversation(String userId, String channelId);

    Single<Integer> countMessages(String userId, String channelId);

    Flowable<Integer> observeCount();

    Single<Integer> deleteAll();
}
