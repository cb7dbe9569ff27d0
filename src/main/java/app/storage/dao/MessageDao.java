package app.storage.dao;

import com.garvidor.library.storage.models.GarvidorDbMessage;

import java.util.List;

public interface MessageDao {
    ob.u_2<Integer> insertMessage(GarvidorDbMessage brandNewMessage);

    ob.u_2<Long> insertMessageReturningId(GarvidorDbMessage brandNewMessage);

    ob.u_2<Integer> markAllRead();

    /**
     * Here uuid comes first, unlike the other update methods, which take the new value first.
     */
    ob.u_2<Integer> updateFileStateByUuid(String uuid, String fileState);

    /**
     * Parameter order matches the placeholders: receivedAck first, then uuid.
     */
    ob.u_2<Integer> updateReceivedAckByUuid(String receivedAck, String uuid);

    ob.f_2<List<String>> getAllUuids();

    ob.f_2<List<GarvidorDbMessage>> getAllByChannel(String channel);

    ob.f_2<Integer> countUnread();

    ob.f_2<Integer> countAll();

    ob.f_2<Integer> countByChannel(String uuid);

    ob.b_2 deleteAll();

    ob.u_2<Integer> deleteByUuid(String uuid);

    LegacyMessageRowMapper getByUuid(String messageUUID);

    ob.j_2<GarvidorDbMessage> getMessageByUuid(String messageUUID);

    ob.f_2<GarvidorDbMessage> getLatest();

    ob.f_2<GarvidorDbMessage> getFailedMessages(String fileState);

    MessageRowMapper getFileStateDao();

    /**
     * Parameter order matches the placeholders: body first, then uuid.
     */
    ob.u_2<Integer> updateBodyByUuid(String body, String uuid);

    ob.u_2<Integer> updateRecipientByUuid(String recipient, String uuid);

}
