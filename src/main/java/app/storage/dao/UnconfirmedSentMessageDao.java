package app.storage.dao;

import com.garvidor.library.storage.models.GarvidorDbUnconfirmedSentMessage;

/**
 * Each call returns an ob wrapper. getByStanzaId yields at most one row.
 */
public interface UnconfirmedSentMessageDao {
    ob.b_2 insertUnconfirmedSentMessage(GarvidorDbUnconfirmedSentMessage unconfirmedSentMessage);

    ob.j_2<GarvidorDbUnconfirmedSentMessage> getByStanzaId(String stanzaId);

    ob.u_2<Integer> deleteByStanzaId(String stanzaId);

    ob.b_2 clearAll();
}
