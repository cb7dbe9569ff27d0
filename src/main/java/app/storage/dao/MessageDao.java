package app.storage.dao;

import com.garvidor.library.storage.models.GarvidorDbMessage;

import java.util.List;

public interface MessageDao {
    io.reactivex.Single<Integer> delete(GarvidorDbMessage message);

    io.reactivex.Single<Long> insertMessageReturningId(GarvidorDbMessage brandNewMessage);

    io.reactivex.Single<Integer> markAllRead();

    io.reactivex.Single<Integer> updateFileStateByUuid(String uuid, String fileState);

    io.reactivex.Single<Integer> updateReceivedAckByUuid(String uuid, String receivedAck);

    io.reactivex.Flowable<List<String>> getAllUuids();

    io.reactivex.Flowable<List<GarvidorDbMessage>> getAllByChannel(String channel);

    io.reactivex.Flowable<Integer> countUnread();

    io.reactivex.Flowable<Integer> countAll();

    io.reactivex.Flowable<Integer> countByChannel(String uuid);

    io.reactivex.Completable deleteAll();

    io.reactivex.Single<Integer> deleteByUuid(String uuid);

    LegacyMessageRowMapper getByUuid(String messageUUID);

    io.reactivex.Maybe<GarvidorDbMessage> getMessageByUuid(String messageUUID);

    io.reactivex.Flowable<GarvidorDbMessage> getLatest();

    io.reactivex.Flowable<GarvidorDbMessage> getFailedMessages(String fileState);

    MessageRowMapper getFileStateDao();

    io.reactivex.Single<Integer> updateBodyByUuid(String uuid, String body);

    io.reactivex.Single<Integer> updateRecipientByUuid(String uuid, String recipient);

}
