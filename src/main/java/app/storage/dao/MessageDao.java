/*
 * Lists the operations on stored messages, each returning an RxJava type or a paging source.
 * Writes return a Single of Integer, or of Long for the insert. Reads and counts come back as
 * Flowable streams, and the lookup by uuid is a Maybe. Each update method takes a uuid to pick the
 * row. Several reads split messages between a named channel and those without one.
 */
package app.storage.dao;

import com.garvidor.library.storage.models.GarvidorDbMessage;

import java.util.List;

public interface MessageDao {
    io.reactivex.Single<Integer> delete(GarvidorDbMessage message);

    io.reactivex.Single<Long> insertMessageReturningId(GarvidorDbMessage message);

    io.reactivex.Single<Integer> deleteAllWithoutChannel();

    io.reactivex.Single<Integer> updateReceivedAckByUuid(String uuid, String receivedAck);

    io.reactivex.Single<Integer> updateReadAckByUuid(String uuid, String readAck);

    io.reactivex.Flowable<List<String>> getAllChannels();

    io.reactivex.Flowable<List<GarvidorDbMessage>> getAllByState(String state);

    io.reactivex.Flowable<Integer> countUnreadWithoutChannel();

    io.reactivex.Flowable<Integer> countAll();

    io.reactivex.Flowable<Integer> countUnreadInChannel(String channel);

    io.reactivex.Completable deleteAll();

    io.reactivex.Single<Integer> deleteByChannel(String channel);

    ChannelMessagesPagingSource getPagedByChannel(String channel);

    io.reactivex.Maybe<GarvidorDbMessage> getMessageByUuid(String messageUUID);

    io.reactivex.Flowable<GarvidorDbMessage> getLatestWithoutChannel();

    io.reactivex.Flowable<GarvidorDbMessage> getLatestInChannel(String channel);

    MessagesWithoutChannelPagingSource getPagedWithoutChannel();

    io.reactivex.Single<Integer> updateReadByUuid(String uuid, String read);

    io.reactivex.Single<Integer> updateStateByUuid(String uuid, String state);

}
