/*
 * Backs three stores with one Room database: messages, key-value preferences and unconfirmed sent
 * messages, each reached through its own DAO on the shared database field. Preference values are
 * written as text, with strings kept raw and other values turned into Gson JSON. The encrypted
 * variants pass that text through secureStore before the insert and after the lookup. Most calls
 * return RxJava types and move their work to the io scheduler with subscribeOn; paging sources and
 * the count flowables come straight from the DAO. Read failures are logged and turned into an
 * empty Maybe, so callers of the read methods see a failed read the same way as a missing key.
 */
package app.garvidor.core;

import com.google.gson.Gson;

import android.content.Context;
import android.text.TextUtils;

import app.util.Logger;

import com.garvidor.library.exceptions.CryptoException;
import com.garvidor.library.storage.GarvidorRoomDatabase;
import com.garvidor.library.storage.models.GarvidorDbMessage;
import com.garvidor.library.storage.models.GarvidorDbPreference;
import com.garvidor.library.storage.models.GarvidorDbUnconfirmedSentMessage;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import androidx.paging.PagingSource;

/**
 * One object fills all three store roles, so messages, preferences and unconfirmed entries all go
 * through the same database instance.
 */
public class GarvidorRepository implements MessageStore, KeyValueStore, UnconfirmedMessageStore {

    // Replaces a null entry with an empty string, unless an empty string is already present.
    public static List<String> replaceNullChannel(List<String> source) {
        // Works in place on the given list and returns that same instance, so the list must accept
        // changes. Example: [null, "a"] becomes ["a", ""], while ["", null] becomes [""], so the
        // empty channel is not listed twice.
        if (source.contains(null)) {
            source.remove(null);
            if (!source.contains("")) {
                source.add("");
            }
        }
        return source;
    }

    /**
     * Opened once in the constructor; every DAO call in this class goes through it.
     */
    public final GarvidorRoomDatabase database;

    /**
     * Encrypts text in storeEncrypted and decrypts it in decryptPreference; the plain-value
     * methods never touch it.
     */
    public final SecureStoreManager secureStore;
    /**
     * Turns non-String values into JSON on store and back on read, for plain and encrypted entries
     * alike.
     */
    public final Gson gson;

    public GarvidorRepository(Context appContext, SecureStoreManager secureStore, Gson gson) {
        database = GarvidorRoomDatabase.create(appContext, false);
        this.secureStore = secureStore;
        this.gson = gson;
    }

    @Override
    public Flowable<List<GarvidorDbMessage>> listByState(String state) {
        return database
                .messageDao()
                .getAllByState(state)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<Boolean> deleteKey(String key) {
        // Uses the same delete as deleteEncrypted. Only the log wording differs, because encrypted
        // entries live in the same table under their plain key.
        return deleteKeyChecked(key)
                .doOnSuccess(ignore -> Logger.log("Deleting " + key + " successfully"))
                .doOnError(error -> Logger.log("Deleting " + key + " failed, error message: " + error.getMessage()));
    }

    @Override
    public Single<Boolean> deleteEncrypted(String key) {
        return deleteKeyChecked(key)
                .doOnSuccess(ignore -> Logger.log("Deleting encrypted " + key + " successfully"))
                .doOnError(error -> Logger.log("Deleting encrypted " + key + " failed, error message: " + error.getMessage()));
    }

    // Zero or one removed row counts as success.
    public final Single<Boolean> deleteKeyChecked(String key) {
        // Example: if a key is found in two rows and both are removed, the count is 2 and the
        // result is false, even though the rows are gone.
        return database
                .preferenceDao()
                .deleteByKey(key)
                .map(deletedCount -> deletedCount >= 0 && deletedCount <= 1);
    }

    // Storing
    @Override
    public <T> Single<Boolean> storeValue(String key, T value) {
        // Strings go in unchanged and everything else as Gson JSON: storing "abc" saves abc,
        // storing 5 saves 5, and storing a list of 1 and 2 saves [1,2]. The read side mirrors this
        // by returning raw text when String is the requested type.
        final String json = value instanceof String ? (String) value : gson.toJson(value);
        final GarvidorDbPreference preference = GarvidorDbPreference.builder().key(key).value(json).build();
        // The Single only ever emits true; a failed insert arrives as an error, not as false.
        return database.preferenceDao()
                .insert(preference)
                .toSingleDefault(true)
                .doOnSuccess(ignore -> Logger.log("Storing " + key + " successfully"))
                .doOnError(error -> Logger.log("Storing " + key + " failed, error message: " + error.getMessage()))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public <T> Single<Boolean> storeEncrypted(String key, T value) {
        final String json = value instanceof String ? (String) value : gson.toJson(value);
        // The encrypted output replaces the JSON as the stored value, while the key stays plain,
        // so loadEncrypted can find the row with the same findByKey lookup.
        return secureStore.encrypt(json)
                .map(value1 -> GarvidorDbPreference.builder().key(key).value(value1).build())
                .flatMapSingle(result -> insertPreference(result))
                .doOnSuccess(ignore -> Logger.log("Storing encrypted " + key + " successfully"))
                .doOnError(error -> Logger.log("Storing encrypted " + key + " failed, error message: " + error.getMessage()))
                .subscribeOn(Schedulers.io());
    }
    // Loading
    @Override
    public <T> Maybe<T> readEncrypted(String key, Class<T> type) {
        return loadEncrypted(key, TypeToken.get(type));
    }

    @Override
    public <T> Maybe<T> readValue(String key, Class<T> type) {
        return readWithTypeToken(key, TypeToken.get(type));
    }

    @Override
    public <T> Maybe<T> readWithTypeToken(String key, TypeToken<T> type) {
        // A missing row or an empty stored value completes without a value. Decode errors, such as
        // text that is not valid JSON for the type, are logged and then dropped by
        // onErrorComplete, so they also reach the caller as empty.
        return database.preferenceDao()
                .findByKey(key)
                .filter(pref -> !TextUtils.isEmpty(pref.value()))
                .flatMap(value -> decodePlainValue(type, value))
                .doOnSuccess(value -> Logger.log("Loading " + key + " successfully"))
                .doOnError(error -> Logger.log("Loading " + key + " failed, error message: " + error.getMessage()))
                .onErrorComplete()
                .subscribeOn(Schedulers.io());
    }

    public <T> Maybe<T> loadEncrypted(String key, TypeToken<T> type) {
        // The first doOnError sits after decryption but before decoding, so only a failed lookup
        // or decryption can trigger deleteOnCryptoError. A payload that decrypts but holds bad
        // JSON keeps its row. Every error is then logged and swallowed by onErrorComplete, so the
        // caller gets an empty Maybe.
        return database.preferenceDao()
                .findByKey(key)
                .filter(pref -> !TextUtils.isEmpty(pref.value()))
                .flatMap(this::decryptPreference)
                .doOnError(error -> deleteOnCryptoError(key, error))
                .flatMap(value -> decodeEncryptedValue(type, value))
                .doOnSuccess(value -> Logger.log("Loading encrypted " + key + " successfully"))
                .doOnError(error -> Logger.log("Loading encrypted " + key + " failed, error message: " + error.getMessage()))
                .onErrorComplete()
                .subscribeOn(Schedulers.io());
    }

    private void deleteOnCryptoError(String preferenceKey, Throwable keyException) {
        if (keyException instanceof CryptoException) {
            // Only a CryptoException removes the row, so an entry that cannot be decrypted is
            // dropped and a later read finds nothing. The delete is started with a bare subscribe,
            // and its result is not reported to the read's caller.
            database.preferenceDao().deleteByKey(preferenceKey).subscribe();
        }
    }

    private Single<Boolean> insertPreference(GarvidorDbPreference preference) {
        // Emits true after the insert; a failed insert surfaces as an error on storeEncrypted's
        // chain.
        return database.preferenceDao()
                .insert(preference)
                .toSingleDefault(true);
    }

    private <T> Maybe<T> decodeEncryptedValue(TypeToken<T> type, GarvidorDbPreference value) {
        final Object decoded;
        // A String target gets the stored text as is, matching how the store methods keep strings
        // raw; any other type goes through Gson.
        if (String.class.equals(type.getType())) {
            decoded = value.value();
        } else {
            decoded = gson.fromJson(value.value(), type.getType());
        }
        // Gson returns null for the stored text null, and since RxJava does not allow null items,
        // that case becomes an empty Maybe.
        return decoded != null ? Maybe.just((T) decoded) : Maybe.empty();
    }

    private <T> Maybe<T> decodePlainValue(TypeToken<T> type, GarvidorDbPreference value) {
        final Object decoded;
        // Same decoding as decodeEncryptedValue, applied to values that were never encrypted.
        if (String.class.equals(type.getType())) {
            decoded = value.value();
        } else {
            decoded = gson.fromJson(value.value(), type.getType());
        }
        return decoded != null ? Maybe.just((T) decoded) : Maybe.empty();
    }

    /**
     * Passes the stored value through secureStore.decrypt and builds a new preference with the same
     * key.
     */
    private Maybe<GarvidorDbPreference> decryptPreference(GarvidorDbPreference source) {
        return secureStore.decrypt(source.value())
                .map(value -> GarvidorDbPreference.create(source.key(), value));
    }

    @Override
    public Single<Boolean> clearUnconfirmed() {
        // Removes every unconfirmed sent message and emits true once the DAO completes.
        return database.unconfirmedSentMessageDao().clearAll()
                .toSingleDefault(true)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<Integer> updateReadAck(String messageId, String readAck) {
        return database.messageDao()
                .updateReadAckByUuid(messageId, readAck)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<Integer> updateState(String messageId, String status) {
        // Writes the status to the message's state.
        Logger.log("Updating state to %s for message %s", status, messageId);
        return database.messageDao()
                .updateStateByUuid(messageId, status)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Flowable<Integer> observeCount() {
         // Returned straight from the DAO without subscribeOn, like the other count flowables in
         // this class.
         return database.messageDao().countAll();
    }

    @Override
    public Single<Integer> deleteMessagesInChannel(String channel) {
        return database.messageDao()
                .deleteByChannel(channel)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public PagingSource<Integer, GarvidorDbMessage> pagedMessages(String channel) {
        // Handed back without Rx scheduling; the paging library drives its loads.
        return database.messageDao()
                .getPagedByChannel(channel);
    }

    @Override
    public Flowable<Integer> observeUnreadCount() {
        return database.messageDao()
                .countUnreadWithoutChannel();
    }

    @Override
    public Flowable<List<String>> listChannels() {
        // Null channels are folded into the empty-string channel before they are emitted.
        return database.messageDao()
                .getAllChannels()
                .map(GarvidorRepository::replaceNullChannel)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Flowable<Integer> observeUnreadCountInChannel(String channel) {
        return database.messageDao().countUnreadInChannel(channel);
    }

    @Override
    public Single<Integer> delete(GarvidorDbMessage message) {
        return database.messageDao()
                .delete(message)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public PagingSource<Integer, GarvidorDbMessage> pagedMessagesWithoutChannel() {
        return database.messageDao()
                .getPagedWithoutChannel();
    }

    public Flowable<GarvidorDbMessage> observeLatest(String channel) {
        final Flowable<GarvidorDbMessage> query;
        // A null or empty channel selects the latest message without a channel.
        if (channel != null && !channel.isEmpty()) {
            query = database.messageDao().getLatestInChannel(channel);
        } else {
            query = database.messageDao().getLatestWithoutChannel();
        }
        return query.subscribeOn(Schedulers.io());
    }

    @Override
    public Maybe<GarvidorDbMessage> findById(String id) {
        return database.messageDao()
                .getMessageByUuid(id)
                .subscribeOn(Schedulers.io());
    }


    @Override
    public Single<Boolean> existsById(String id) {
        // map only runs when a message is found, so the null check is always true there, and an
        // empty lookup falls through to toSingle(false). Example: an unknown id yields false and a
        // stored one yields true.
        return findById(id).map(msg -> msg != null).toSingle(false).subscribeOn(Schedulers.io());
    }

    @Override
    public Single<Integer> deleteMessagesWithoutChannel() {
        return database.messageDao()
                .deleteAllWithoutChannel()
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<Long> insertAndGetId(GarvidorDbMessage message) {
        Logger.log("Storing %s", message.toString());
        return database.messageDao()
                .insertMessageReturningId(message)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<Boolean> deleteUnconfirmed(String stanzaId) {
        // Only exactly one removed row counts as success. An unknown stanza id (0 rows) and 2 or
        // more rows both give false, which is stricter than the 0-or-1 rule in deleteKeyChecked.
        return database.unconfirmedSentMessageDao()
                .deleteByStanzaId(stanzaId)
                .map(deleted -> deleted == 1);
    }

    @Override
    public Single<Integer> updateReceivedAck(String messageId, String receivedAck) {
        return database.messageDao()
                .updateReceivedAckByUuid(messageId, receivedAck)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<Integer> updateRead(String messageId, String read) {
        return database.messageDao()
                .updateReadByUuid(messageId, read)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<Boolean> clearMessages() {
        // Clears the message table and emits true.
        return database.messageDao()
                .deleteAll()
                .toSingleDefault(true)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<Boolean> insertUnconfirmed(String stanzaId, String messageUuid) {
        // Pairs a stanza id with a message UUID, so findUnconfirmed and deleteUnconfirmed can
        // later reach the entry by stanza id.
        GarvidorDbUnconfirmedSentMessage unconfirmed = GarvidorDbUnconfirmedSentMessage.builder()
                .stanzaId(stanzaId)
                .messageUUID(messageUuid)
                .build();
        return database.unconfirmedSentMessageDao()
                .insertUnconfirmedSentMessage(unconfirmed)
                .toSingleDefault(true);

    }

    @Override
    public Maybe<GarvidorDbUnconfirmedSentMessage> findUnconfirmed(String stanzaId) {
        // Completes empty when no row has this stanza id.
        return database.unconfirmedSentMessageDao()
                .getByStanzaId(stanzaId)
                .subscribeOn(Schedulers.io());
    }

}
