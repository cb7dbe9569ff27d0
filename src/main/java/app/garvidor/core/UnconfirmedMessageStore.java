package app.garvidor.core;

import com.garvidor.library.storage.models.GarvidorDbUnconfirmedSentMessage;

import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * Storage for sent messages not yet confirmed, recorded, looked up and removed by stanza id.
 */
public interface UnconfirmedMessageStore {
    Single<Boolean> insertUnconfirmed(String stanzaId, String messageUuid);

    Maybe<GarvidorDbUnconfirmedSentMessage> findUnconfirmed(String stanzaId);

    Single<Boolean> deleteUnconfirmed(String stanzaId);

    Single<Boolean> clearUnconfirmed();
}
