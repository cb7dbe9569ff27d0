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

    Single<Long> insertAndGetId(GarvidorDbMessage message);

    Single<Integer> updateReceivedAck(String messageId, String receivedAck);

    Flowable<List<String>> listChannels();

    Flowable<List<GarvidorDbMessage>> listByState(String state);

    Single<Boolean> clearMessages();

    /**
     * Both sources are keyed by Integer. pagedMessages is limited to one channel, while
     * pagedMessagesWithoutChannel holds the messages without one.
     */
    PagingSource<Integer, GarvidorDbMessage> pagedMessagesWithoutChannel();

    PagingSource<Integer, GarvidorDbMessage> pagedMessages(String channel);

    Flowable<Integer> observeUnreadCountInChannel(String channel);

    Flowable<Integer> observeUnreadCount();

    Single<Integer> deleteMessagesInChannel(String channel);

    Single<Integer> updateReadAck(String messageId, String readAck);

    Single<Integer> updateRead(String messageId, String read);

    Single<Integer> updateState(String messageId, String state);

    Flowable<Integer> observeCount();

    Single<Integer> deleteMessagesWithoutChannel();
}
