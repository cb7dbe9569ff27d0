package app.garvidor.core;

import com.garvidor.library.storage.models.GarvidorDbUnconfirmedSentMessage;

import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * Storage for sent messages not yet confirmed, looked up, updated and removed by message id.
 */
public interface UnconfirmedMessageStore {
    Single<Boolean> updateState(String messageId, String newState);

    Maybe<GarvidorDbUnconfirmedSentMessage> findUnconfirmed(String messageId);

    Single<Boolean> deleteById(String id);

    Single<Boolean> clearAll();
}
