/*
 * Sends chat messages and file attachments over an XMPP connection and tracks each one until a
 * delivery receipt confirms it. Before a stanza goes out, its row is written to MessageStore and
 * its stanza id is recorded in UnconfirmedMessageStore; sendMessage and sendAttachment build those
 * chains and broadcast the result through MessagingController. start() subscribes to two
 * connection streams: incoming stanzas carrying a DeliveryReceipt are matched to a recorded id,
 * the row moves to SENT_CONFIRMED and is broadcast, and each authentication reloads every SENT row
 * and resends it. dispose() ends both subscriptions and clears the unconfirmed store.
 * ReceiptContext, SentMessageEntry and PendingSend carry data between the steps of each chain.
 */
package app.sent;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvidor.common.interfaces.IDisposable;
import com.garvidor.library.apiclient.models.UploadResponse;
import com.garvidor.library.apiclient.models.user.User;
import com.garvidor.library.exceptions.GarvidorApiException;
import com.garvidor.library.messages.GarvidorMessage;
import com.garvidor.library.MessagingEvent;
import com.garvidor.library.storage.models.GarvidorDbMessage;
import com.garvidor.library.storage.models.GarvidorDbUnconfirmedSentMessage;
import com.garvidor.library.MessagingController;
import com.garvidor.library.xmpp.models.OutgoingMessage;

import app.util.UriUtils;

import net.ixsavo.RemoteDataSource;

import java.io.IOException;
import java.util.List;

import app.session.UserManager;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.SingleSource;

import org.jivesoftware.smack.XMPPConnection;
import org.jxmpp.jid.Jid;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;

import app.auth.AuthService;

import app.garvidor.core.MessageStore;
import app.garvidor.core.UnconfirmedMessageStore;

import app.util.Logger;
import app.util.StringUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Single;
import io.reactivex.Observable;

/**
 * Manage messages sent to xmpp server
 */
@SuppressWarnings({"WeakerAccess"})
public final class XmppSentMessageManager implements SentMessageSender, IDisposable {

    // Keys are stanza ids and values are message uuids, since every insertUnconfirmed call passes
    // those two.
    @NonNull
    public final UnconfirmedMessageStore unconfirmedStore; //unconfirmed sent messages, removed when their receipt arrives
    @NonNull
    public final MessagingController messagingController;
    @NonNull
    public final XmppConnectionManager connectionManager;
    @NonNull
    public final MessageStore messageRepository;
    @NonNull
    public final UserManager userManager;
    @NonNull
    public final RemoteDataSource remoteDataSource;
    @NonNull
    public final AuthService authService;

    // Null until start() and again after dispose(); start() treats null as "not started", so a
    // second start() while running does nothing.
    public CompositeDisposable subscriptions;

    public XmppSentMessageManager(@NonNull XmppConnectionManager connectionManager,
                                  @NonNull MessageStore messageRepository,
                                  @NonNull MessagingController messagingController,
                                  @NonNull UnconfirmedMessageStore unconfirmedStore,
                                  @NonNull UserManager userManager,
                                  @NonNull RemoteDataSource remoteDataSource,
                                  @NonNull AuthService authService) {
        this.messagingController = messagingController;
        this.connectionManager = connectionManager;
        this.messageRepository = messageRepository;
        this.unconfirmedStore = unconfirmedStore;
        this.userManager = userManager;
        this.remoteDataSource = remoteDataSource;
        this.authService = authService;
    }

    /**
     * Starts handling delivery receipts and resending unconfirmed messages after authentication
     */
    public void start() {
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
            // Receipt chain: each stanza is wrapped, stanzas without a receipt or without a
            // recorded id are dropped, and the concatMap steps keep one database operation in
            // flight at a time, so receipts are confirmed in arrival order. retry() resubscribes
            // after any error, so one failing lookup or update does not end receipt handling.
            subscriptions.add(connectionManager.messageSubject
                    .map(ReceiptContext::new)
                    .filter(rc -> rc.receipt != null)
                    .concatMapMaybe(this::lookupUnconfirmed)
                    .filter(rc -> rc.unconfirmed != null)
                    .doOnNext(rc -> Logger.debug("XmppSentMessageManager Received receipt for message %s", rc.receipt.getId()))
                    .concatMapSingle(this::markConfirmedInDb)
                    .concatMapMaybe(this::loadConfirmedMessage)
                    .doOnNext(rc -> Logger.debug("XmppSentMessageManager Sending broadcast for confirmed sent message %s", rc.message.toString()))
                    .doOnError(error -> Logger.error(error, "XmppSentMessageManager delivery receipt received error: %s", error.getMessage()))
                    .retry()
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::broadcastReceipt)
            );
            //on re-authenticated: load unconfirmed messages (sent by device, but watiting for delivery receipt confirmation) and send again
            subscriptions.add(connectionManager.authenticatedSubject
                    .flatMapSingle(authenticated -> loadSentMessages(authenticated))
                    .flatMap(messages -> {
                        // fromIterable turns the single list into one item per row, so each row is
                        // rebuilt, recorded and sent on its own; an empty list emits nothing.
                        Logger.debug("XmppSentMessageManager unconfirmed messages count: %s", messages.size());
                        return Observable.fromIterable(messages);
                    })
                    .map(SentMessageEntry::new)
                    .map(this::buildOutgoing)
                    .concatMapSingle(this::recordSent)//records the stanza id of the message as unconfirmed
                    .concatMapSingle(this::sendEntry) //sends the request and passes message to broadcast if sent (connection is active)
                    .doOnError(error -> Logger.error(error, "XmppSentMessageManager pending delivery receipts error: %s", error.getMessage()))
                    .retry()
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::broadcastEntry)
            );
        }
    }

    // The authenticated pair is ignored. Every message still in state SENT is reloaded, since
    // markConfirmed moves confirmed ones to SENT_CONFIRMED.
    private SingleSource<List<GarvidorDbMessage>> loadSentMessages(Pair<?, ?> authenticated) {
        // firstOrError takes only the first list the query emits and errors if the query completes
        // without one; that error reaches the retry() in start().
        return messageRepository.listByState("SENT").firstOrError();
    }

    // The sender comes from connectionManager.connection rather than currentUser, which send()
    // uses; this runs only after an authentication event.
    private SentMessageEntry buildOutgoing(@NonNull SentMessageEntry entry) {
        // Create outgoing message, with credential
        OutgoingMessage.Builder outgoingBuilder = OutgoingMessage.builder()
                .setSender(connectionManager.connection.getUser())
                .setBody(entry.dbMessage.body());
        // Optional fields are copied only when the row has them, matching what send() sets from
        // its arguments.
        if (entry.dbMessage.originalMessageId() != null) {
            outgoingBuilder = outgoingBuilder.setOriginalMessageId(entry.dbMessage.originalMessageId());
        }
        if (entry.dbMessage.channel() != null) {
            outgoingBuilder = outgoingBuilder.setChannel(entry.dbMessage.channel());
        }
        entry.outgoing = outgoingBuilder.build();
        return entry;
    }

    // Requires buildOutgoing to have run, because outgoing stays null until then.
    private SingleSource<SentMessageEntry> recordSent(@NonNull SentMessageEntry entry) {
        //record stanza id of the related message as unconfirmed
        return unconfirmedStore.insertUnconfirmed(entry.outgoing.get().getStanzaId(), entry.dbMessage.uuid())
                .map(aBoolean -> entry);
    }

    // A failed send or a missing connection becomes an error from sendIfConnected, which the
    // resend chain logs before its retry(), so broadcastEntry receives only entries whose stanza
    // was handed to the connection.
    private SingleSource<SentMessageEntry> sendEntry(@NonNull SentMessageEntry entry) {
        return sendIfConnected(entry.outgoing).map(aBoolean -> entry);
    }

    // Broadcasts the row as it was loaded, so its stored state decides which event broadcast()
    // dispatches.
    private void broadcastEntry(SentMessageEntry entry) {
        broadcast(GarvidorMessage.create(entry.dbMessage));
    }

    @Override
    public void dispose() {
        // The streams stop before the store is cleared, so no receipt is processed against a
        // half-cleared store; the result of the clear is not observed. Rows stay in SENT and are
        // resent, with new records, on the next authentication after start().
        subscriptions.dispose();
        subscriptions = null;
        unconfirmedStore.clearUnconfirmed().subscribe();
    }

    @Override
    public Single<Boolean> send(String text, @Nullable String messageId, @Nullable String channel) {
        // A null or blank user returns false without touching the database, whereas sendAttachment
        // reports the same case as an error.
        Jid sender = connectionManager.currentUser;
        if (sender == null || StringUtils.isBlank(sender.toString())) {
            return Single.just(false);
        }
        // Create outgoing message, with credential
        OutgoingMessage.Builder outgoingBuilder = OutgoingMessage.builder()
                .setSender(sender)
                .setBody(text);
        if (messageId != null) {
            outgoingBuilder = outgoingBuilder.setOriginalMessageId(messageId);
        }
        if (channel != null) {
            outgoingBuilder = outgoingBuilder.setChannel(channel);
        }
        return sendMessage(outgoingBuilder.build());
    }

    /**
     * Records the message as unconfirmed and inserts it into the db
     **/

    public Maybe<GarvidorDbMessage> createEntry(final OutgoingMessage message) {
        // The unconfirmed record is written before the row is inserted. A false result from
        // insertUnconfirmed, or an insert id of -1, stops the chain before anything is emitted.
        return Maybe
                .fromCallable(() -> GarvidorDbMessage.Factory.createOutgoing(message))
                .flatMap(dbMessage -> recordUnconfirmed(message, dbMessage))
                .flatMap(this::insertMessage);
    }

    // Steps run in order: insert the row, load the user, store it with file state 1 and upload
    // (logging in first if the token is invalid), store it with file state 2 and the remote URL,
    // put that URL into the stanza, record its id as unconfirmed, reload the row and send. An
    // empty step ends the Maybe and toSingle signals NoSuchElementException; a sent stanza yields
    // true, and false comes only from sendStanza.
    public Single<Boolean> sendAttachment(Context context, Uri uri, String name, @Nullable String messageId, @Nullable String channel) {
        final Jid sender = connectionManager.currentUser;
        if (sender == null || StringUtils.isBlank(sender.toString())) {
            return Single.error(new Throwable("Not connected!"));
        }
        return Maybe.fromCallable(() ->
                {
                    OutgoingMessage.Builder outgoingBuilder = OutgoingMessage.builder().setSender(sender).setBody(name);
                    if (messageId != null) {
                        outgoingBuilder = outgoingBuilder.setOriginalMessageId(messageId);
                    }
                    if (channel != null) {
                        outgoingBuilder = outgoingBuilder.setChannel(channel);
                    }
                    // PendingSend's constructor reads the file name, mime type, SHA-1 and size
                    // from the uri, so that work runs on subscription inside fromCallable rather
                    // than when sendAttachment is called.
                    return new PendingSend(context, uri, outgoingBuilder.build());
                }
        )
                .flatMap(this::insertPending)
                .flatMap(this::fetchUser)
                .flatMapSingleElement(pend -> uploadAttachment(context, pend))
                .flatMapSingleElement(this::updateFileState)
                .map(PendingSend::applyRemoteUrl)
                .flatMapSingleElement(this::recordSentPending)
                .flatMap(this::loadAndAttach)
                .map(this::sendMessageAndBroadcast)
                .toSingle();
    }

    // outgoingStanza is set only by applyRemoteUrl, so this must run after that step.
    private SingleSource<PendingSend> recordSentPending(@NonNull PendingSend entry) {
        //record stanza id of the related message as unconfirmed
        return unconfirmedStore.insertUnconfirmed(entry.outgoingStanza.getStanzaId(), entry.dbMessage.uuid())
                .map(aBoolean -> entry);
    }

    // An empty findById ends the chain, so nothing is sent or broadcast for a row that cannot be
    // read back.
    private MaybeSource<PendingSend> loadAndAttach(PendingSend pendingSend) {
        return messageRepository.findById(pendingSend.dbMessage.uuid())
                .map(GarvidorMessage::create)
                .map(pendingSend::setMessage);
    }

    // Needs uploadResponse, which prepareUpload sets in the upload step just before this one.
    private SingleSource<PendingSend> updateFileState(PendingSend pend) {
        return pend.markFileRemote(messageRepository);
    }

    // Any upload error still present after prepareUpload's single retry deletes the pending row
    // before the error continues downstream.
    private SingleSource<PendingSend> uploadAttachment(Context context, PendingSend pend) {
        return pend.prepareUpload(context, userManager, messageRepository, remoteDataSource, authService)
                .onErrorResumeNext(e -> onUploadError(pend, e));
    }

    private SingleSource<PendingSend> onUploadError(PendingSend pend, Throwable err) {

        //since the message is marked as pending before upload
        //if upload fails, the message should be rolled back (deleted)
        // delete pending message and pass the error on
        return messageRepository.delete(pend.dbMessage)
                .flatMap(integer -> Single.error(err));
    }

    // Sends the stanza built by applyRemoteUrl through connectionManager.sendStanza; false goes
    // back to the caller without a broadcast, and true broadcasts the row as reread by
    // loadAndAttach.
    private Boolean sendMessageAndBroadcast(PendingSend pend) {
        final boolean sent = connectionManager.sendStanza(pend.outgoingStanza);
        if (sent) {
            broadcast(pend.message);
        }
        return sent;
    }

    private void broadcastReceipt(ReceiptContext rc) {
        broadcast(rc.message);
    }

    // The delete result is ignored: the status becomes SENT_CONFIRMED even when deleteUnconfirmed
    // returned false.
    private SingleSource<Integer> markConfirmed(ReceiptContext r, Boolean aBoolean) {
        return messageRepository.updateState(r.unconfirmed.messageUUID(), "SENT_CONFIRMED");
    }

    // The unconfirmed record is deleted before the row is updated, so a second receipt with the
    // same id finds no record and is dropped in start(). The update count is discarded, so zero
    // updated rows still continues to loadConfirmedMessage.
    private SingleSource<ReceiptContext> markConfirmedInDb(ReceiptContext r) {
        return unconfirmedStore.deleteUnconfirmed(r.receipt.getId())
                .flatMap(aBoolean -> markConfirmed(r, aBoolean))
                .map(integer -> r);
    }

    //loads the confirmed message to broadcast it
    private MaybeSource<ReceiptContext> loadConfirmedMessage(ReceiptContext r) {
        // Uses the uuid from the unconfirmed record that loadUnconfirmed set earlier in the chain.
        // The row is read after its state update, so the broadcast carries SENT_CONFIRMED.
        return r.loadMessage(messageRepository);
    }

    // When no record exists for the receipt id, the Maybe is empty and concatMapMaybe emits
    // nothing for that stanza.
    private MaybeSource<ReceiptContext> lookupUnconfirmed(ReceiptContext r) {
        return r.loadUnconfirmed(unconfirmedStore);
    }

    private MaybeSource<PendingSend> insertPending(@NonNull PendingSend pend) {
        // An insert id of -1 counts as a failed insert and empties the Maybe, ending
        // sendAttachment before any upload.
        return messageRepository.insertAndGetId(pend.dbMessage).filter(aLong -> aLong != -1).map(aLong -> pend);
    }

    private MaybeSource<PendingSend> fetchUser(@NonNull PendingSend pend) {
        // An empty loadUser also ends the chain before the upload.
        return userManager
                .loadUser()
                .map(pend::setUser);
    }

    //----------------------------------------------------------------
    // Common utility functions
    //----------------------------------------------------------------
    public Single<Boolean> sendMessage(@NonNull OutgoingMessage message) {
        // createEntry writes both records, the row is converted and sent, and only a sent message
        // is broadcast. Any empty step becomes an error through toSingle and a failed send is
        // already an error, so the Single never emits false.
        return createEntry(message)
                .map(GarvidorMessage::create)
                .flatMap(msg -> sendThenEmit(message, msg))
                .doOnSuccess(this::broadcast)
                .map(msg -> Boolean.TRUE)
                .toSingle();
    }

    /**
     * Sends the message and, if it was sent, emits the given message.
     */
    private MaybeSource<GarvidorMessage> sendThenEmit(final OutgoingMessage outgoing, final GarvidorMessage message) {
        //Send the message with xmpp connection
        return sendIfConnected(outgoing)
                .filter(aBoolean -> aBoolean)
                .map(aBoolean -> message);
    }

    private Boolean sendOutgoing(OutgoingMessage message) {
        // message.get() produces the Smack stanza; sendStanza's boolean is the success value that
        // sendIfConnected filters on.
        return connectionManager.sendStanza(message.get());
    }

    private MaybeSource<GarvidorDbMessage> insertMessage(@NonNull GarvidorDbMessage message) {
        // Emits the row object itself rather than its id, so createEntry passes on the same
        // message it built.
        return messageRepository.insertAndGetId(message)
                .filter(rowId -> rowId != -1)
                .map(rowId -> message);
    }

    private MaybeSource<GarvidorDbMessage> recordUnconfirmed(@NonNull OutgoingMessage outgoing, @NonNull GarvidorDbMessage message) {
        return unconfirmedStore.insertUnconfirmed(outgoing.get().getStanzaId(), message.uuid())
                .filter(aBoolean -> aBoolean)
                .map(aBoolean -> message);
    }

    // The connection is checked when this method is called, outside the returned Single, so the
    // check reflects the state at call time.
    public Single<Boolean> sendIfConnected(@NonNull OutgoingMessage message) {
        XMPPConnection connection = connectionManager.connection;
        if (connection != null && connection.isConnected()) {
            // A false return from sendOutgoing is filtered out, and toSingle turns the empty
            // result into a NoSuchElementException, so callers see either true or an error.
            return Single.fromCallable(() -> sendOutgoing(message))
                    .filter(aBoolean -> aBoolean)
                    .toSingle();
        }
        return Single.error(new Exception("Not connected!"));
    }

    public void broadcast(GarvidorMessage message) {
        // Only SENT_CONFIRMED and SENT dispatch events; any other state is logged and dropped.
        // Receipts arrive here with rows already updated to SENT_CONFIRMED, while new sends and
        // resends carry the state of the stored row.
        if ("SENT_CONFIRMED".equals(message.state())) {
            messagingController.dispatch(new MessagingEvent.MessageSentConfirmedEvent(message));
        } else if ("SENT".equals(message.state())) {
            messagingController.dispatch(new MessagingEvent.MessageSentEvent(message));
        } else {
            Logger.warn("XmppSentMessageManager: unexpected sent message state");
        }
    }

    // Carries one incoming stanza through the receipt chain: the constructor sets receipt when
    // present, loadUnconfirmed sets unconfirmed and loadMessage sets message, and each step relies
    // on the one before it.
    public static final class ReceiptContext {
        public DeliveryReceipt receipt;
        public GarvidorMessage message;
        public GarvidorDbUnconfirmedSentMessage unconfirmed;

        //Parse receipt from stanza
        public ReceiptContext(Message received) {
            // getExtension may return null or an element of another type; the instanceof check
            // leaves receipt null in both cases, and the first filter in start() removes those.
            final ExtensionElement receiptExt = received.getExtension(DeliveryReceipt.NAMESPACE);
            if (receiptExt instanceof DeliveryReceipt) {
                this.receipt = (DeliveryReceipt) receiptExt;
            }
        }

        public Maybe<ReceiptContext> loadMessage(MessageStore repository) {
            return repository.findById(unconfirmed.messageUUID())
                    .map(this::setMessage);
        }

        public Maybe<ReceiptContext> loadUnconfirmed(UnconfirmedMessageStore store) {
            // The receipt id names the acknowledged message and is matched against stanza ids
            // recorded when sending.
            return store.findUnconfirmed(receipt.getId())
                    .map(this::setUnconfirmed);
        }

        private ReceiptContext setMessage(GarvidorDbMessage message) {
            this.message = GarvidorMessage.create(message);
            return this;
        }

        private ReceiptContext setUnconfirmed(GarvidorDbUnconfirmedSentMessage unconfirmed) {
            this.unconfirmed = unconfirmed;
            return this;
        }
    }

    // Carries one reloaded row through the resend chain; outgoing stays null until buildOutgoing
    // fills it.
    public static final class SentMessageEntry {

        @Nullable
        public OutgoingMessage outgoing;
        public final GarvidorDbMessage dbMessage;

        public SentMessageEntry(GarvidorDbMessage message) {
            this.dbMessage = message;
        }
    }

    // Fields are filled stage by stage: user by fetchUser, uploadResponse by prepareUpload,
    // dbMessage replaced by markFileRemote, outgoingStanza by applyRemoteUrl, message by
    // loadAndAttach.
    public static final class PendingSend {

        public GarvidorDbMessage dbMessage;
        public UploadResponse uploadResponse;
        public OutgoingMessage outgoing;
        public GarvidorMessage message;
        public Message outgoingStanza;
        public User user;
        public final Uri fileUri;
        public PendingSend(Context context, Uri uri, OutgoingMessage outgoingMessage) {
            fileUri = uri;
            outgoing = outgoingMessage.withAttachment(
                    UriUtils.getFileName(context,uri),
                    UriUtils.getMimeType(context, uri),
                    uri,
                    null,
                    UriUtils.computeSha1(context,uri),
                    UriUtils.getFileSize(context,uri)
            );
            // dbMessage is built from the message that already includes the attachment, so the
            // stored row carries the file details read above.
            dbMessage = GarvidorDbMessage.Factory.createOutgoing(outgoing);
        }

        /**
         * The unused flag only lets this method follow the login step in prepareUpload's chain.
         * The access token comes from the user that fetchUser stored.
         */
        private SingleSource<UploadResponse> upload(RemoteDataSource dataSource, Context context, UserManager userManager, Boolean unused) {
            return dataSource
                    .uploadFile(context, user.getAccessToken(), fileUri)
                    .onErrorResumeNext(e -> handleUploadError(userManager, e));
        }

        /**
         * Only a GarvidorApiException with HTTP status 401 touches the stored user. Every path
         * still ends with the original error, and on 401 that happens after the save.
         */
        public static SingleSource<UploadResponse> handleUploadError(UserManager userManager, Throwable e) {
            if (e instanceof GarvidorApiException) {
                GarvidorApiException exc = (GarvidorApiException) e;
                if (exc.getHttpStatus() == 401) {
                    Single<User> savedUser;
                    // The null check and token reset run under the userManager lock, so the user
                    // that is read and changed is the same one passed to saveUser.
                    synchronized (userManager) {
                        User user = userManager.user;
                        if (user == null) {
                            savedUser = Single.error(new IllegalStateException("Missing user"));
                        } else {
                            // drop the rejected token so that a new one is requested
                            user.setOAuth2Settings(null);
                            savedUser = userManager.saveUser(userManager.user);
                        }
                    }
                    // The saved user's value is ignored; a failed save surfaces its own error in
                    // place of e.
                    return savedUser.flatMap(user -> Single.error(e));
                }
            }
            return Single.error(e);
        }

        private void setUploadResponse(@NonNull UploadResponse uploadResponse) {
            this.uploadResponse = uploadResponse;
        }

        /**
         * Requires uploadResponse. outgoingStanza is the stanza whose id is recorded and which is
         * then sent.
         */
        public PendingSend applyRemoteUrl() {
            // The rebuilt outgoing replaces the earlier one, and get() is called once here, so the
            // stanza whose id is recorded and the stanza that is sent are the same object.
            this.outgoing = outgoing.withAttachmentRemoteUrl(Uri.parse(uploadResponse.remoteUrl()));
            this.outgoingStanza = this.outgoing.get();
            return this;
        }

        private PendingSend onUploaded(UploadResponse r) {
            return this;
        }

        public PendingSend setMessage(GarvidorMessage message) {
            this.message = message;
            return this;
        }

        public PendingSend setUser(User user) {
            this.user = user;
            return this;
        }

        /**
         * The row is stored with file state 1 before the upload. If the access token is invalid, a
         * login runs first. IOException and GarvidorApiException are the error types singled out
         * around the upload.
         */
        public Single<PendingSend> prepareUpload(Context context, UserManager userManager, MessageStore repository, RemoteDataSource dataSource, AuthService authService) {
            // Maybe.flatMapSingle signals NoSuchElementException when the insert id is -1 or no
            // user loads. retry(1, ...) resubscribes the whole chain once, insert and login
            // included, and only for IOException or GarvidorApiException.
            return repository
                    .insertAndGetId(dbMessage.withFileState(1))
                    .filter(aLong -> aLong != -1L)
                    .flatMap(aLong -> userManager.loadUser())
                    .flatMapSingle(user -> {
                        // A valid token skips the login; otherwise login with the stored
                        // credentials must succeed before the upload, and its result serves only
                        // as a signal to continue.
                        if (user.isAccessTokenValid())
                            return Single.just(Boolean.TRUE);
                        return authService
                                .login(user.getIdentifier(),user.getPassword())
                                .map(u -> Boolean.TRUE);
                    })
                    .flatMap(aBoolean -> this.upload(dataSource, context, userManager, aBoolean))
                    .retry(1L, t -> t instanceof IOException || t instanceof GarvidorApiException)
                    .doOnSuccess(this::setUploadResponse)
                    .map(this::onUploaded);
        }

        private PendingSend afterFileState(Long rowId) {
            return this;
        }

        public Single<PendingSend> markFileRemote(MessageStore repository) {
            // The row is written again with file state 2 and the remote URL, and dbMessage keeps
            // this version for the later steps; an insert id of -1 becomes an error through
            // toSingle.
            dbMessage = dbMessage.withFileState(2).withFileRemoteUri(uploadResponse.remoteUrl());
            return repository
                    .insertAndGetId(dbMessage)
                    .filter(aLong -> aLong != -1L)
                    .toSingle()
                    .map(this::afterFileState);
        }
    }
}
