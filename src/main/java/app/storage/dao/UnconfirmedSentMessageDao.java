package app.storage.dao;

import com.garvidor.library.storage.models.GarvidorDbUnconfirmedSentMessage;

/**
 * Each call returns an RxJava wrapper. getByStanzaId yields at most one row.
 */
public interface UnconfirmedSentMessageDao {
    io.reactivex.Completable insertUnconfirmedSentMessage(GarvidorDbUnconfirmedSentMessage unconfirmedSentMessage);

    io.reactivex.Maybe<GarvidorDbUnconfirmedSentMessage> getByStanzaId(String stanzaId);

    io.reactivex.Single<Integer> deleteByStanzaId(String stanzaId);

    io.reactivex.Completable clearAll();
}
