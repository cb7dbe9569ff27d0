package app.garvidor.core;

import com.garvidor.library.storage.models.GarvidorDbUnconfirmedSentMessage;

import ob.j_2;
import ob.u_2;

/**
 * Storage for sent messages not yet confirmed, looked up, updated and removed by message id.
 */
public interface UnconfirmedMessageStore {
    u_2<Boolean> updateState(String messageId, String newState);

    j_2<GarvidorDbUnconfirmedSentMessage> findUnconfirmed(String messageId);

    u_2<Boolean> deleteById(String id);

    u_2<Boolean> clearAll();
}
