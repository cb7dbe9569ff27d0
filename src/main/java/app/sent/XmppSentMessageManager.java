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

import ob.Maybe;
import ob.MaybeSource;
import ob.SingleSource;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;

import app.auth.AuthService;

import app.garvidor.core.MessageStore;
import app.garvidor.core.UnconfirmedMessageStore;

import app.util.Logger2;
import app.util.StringUtils2;

import sb.CompositeDisposable;

import ob.Single;
import ob.Observable;

/**
 * Manage messages sent to xmpp server
 */
@SuppressWarnings({"WeakerAccess"})
public final class XmppSentMessageManager implements SentMessageSender, IDisposable {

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

    // Null until start() runs and again after dispose(); start() uses the null check to avoid
    // subscribing twice.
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
        // A second start() while running adds nothing. dispose() resets the field, so start() can
        // subscribe again afterwards.
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
            // Receipt flow: a stanza without a delivery receipt leaves rc.receipt null, and a
            // receipt id with no stored unconfirmed entry leaves rc.unconfirmed null. Both null
            // checks come before the steps that dereference those fields.
            subscriptions.b(connectionManager.messageSubject
                    .j0(ReceiptContext::new)
                    .S(rc -> rc.receipt != null)
                    .q(this::lookupUnconfirmed)
                    .S(rc -> rc.unconfirmed != null)
                    .K(rc -> Logger2.debug("XmppSentMessageManager Received receipt for message %s", rc.receipt.getId()))
                    .s(this::markConfirmedInDb)
                    .q(this::confirmUnconfirmed)
                    .K(rc -> Logger2.debug("XmppSentMessageManager Sending broadcast for confirmed sent message %s", rc.message.toString()))
                    .I(error -> Logger2.error(error, "XmppSentMessageManager delivery receipt received error: %s", error.getMessage()))
                    .t0()
                    .E0(nc.a_2.c())
                    .A0(this::broadcastReceipt)
            );
            //on re-authenticated: load unconfirmed messages (sent by device, but watiting for delivery receipt confirmation) and send again
            subscriptions.b(connectionManager.authenticatedSubject
                    .c0(credentials -> loadSentMessages(credentials))
                    .W(messages -> {
                        Logger2.debug("XmppSentMessageManager unconfirmed messages count: %s", messages.size());
                        return Observable.f0(messages);
                    })
                    .j0(SentMessageEntry::new)
                    .j0(this::buildOutgoing)
                    .s(this::recordSent)//records the stanza id of the message as unconfirmed
                    .s(this::sendEntry) //sends the request and passes message to broadcast if sent (connection is active)
                    .I(error -> Logger2.error(error, "XmppSentMessageManager pending delivery receipts error: %s", error.getMessage()))
                    .t0()
                    .E0(nc.a_2.c())
                    .A0(this::broadcastEntry)
            );
        }
    }

    // The credentials are ignored. Every message still in state SENT is reloaded, since
    // markConfirmed moves confirmed ones to SENT_CONFIRMED.
    private SingleSource<List<GarvidorDbMessage>> loadSentMessages(Pair<?, ?> credentials) {
        return messageRepository.listMessages("SENT").B();
    }

    // Reads connectionManager.connection without a null check; this is reached from the
    // authenticated flow.
    private SentMessageEntry buildOutgoing(@NonNull SentMessageEntry entry) {
        // Create outgoing message, with credential
        OutgoingMessage.Builder outgoingBuilder = OutgoingMessage.builder()
                .setSender(connectionManager.connection.getUser())
                .setBody(entry.dbMessage.body());
        if (entry.dbMessage.originalMessageId() != null) {
            outgoingBuilder = outgoingBuilder.setOriginalMessageId(entry.dbMessage.originalMessageId());
        }
        if (entry.dbMessage.channel() != null) {
            outgoingBuilder = outgoingBuilder.setChannel(entry.dbMessage.channel());
        }
        entry.outgoing = outgoingBuilder.build();
        return entry;
    }

    // Runs before sendEntry so the new stanza id is stored before the stanza leaves. Otherwise a
    // receipt that arrives quickly finds no unconfirmed entry and is ignored.
    private SingleSource<SentMessageEntry> recordSent(@NonNull SentMessageEntry entry) {
        //record stanza id of the related message as unconfirmed
        return unconfirmedStore.updateState(entry.outgoing.get().getStanzaId(), entry.dbMessage.uuid())
                .z(aBoolean -> entry);
    }

    // When the connection is down, sendIfConnected fails with "Not connected!", and the resend
    // flow logs that error.
    private SingleSource<SentMessageEntry> sendEntry(@NonNull SentMessageEntry entry) {
        return sendIfConnected(entry.outgoing).z(aBoolean -> entry);
    }

    private void broadcastEntry(SentMessageEntry entry) {
        broadcast(GarvidorMessage.create(entry.dbMessage));
    }

    // Requires a prior start(), because subscriptions is dereferenced unconditionally. Clearing
    // the unconfirmed store means later receipts cannot match earlier sends; those messages stay
    // SENT in the db and are reloaded on the next authentication.
    @Override
    public void dispose() {
        subscriptions.dispose();
        subscriptions = null;
        unconfirmedStore.clearAll().d();
    }

    @Override
    public Single<Boolean> send(String text, @Nullable String messageId, @Nullable String channel) {
        ye.h_2 sender = connectionManager.sender;
        if (sender == null || StringUtils2.isBlank(sender.toString())) {
            return Single.y(false);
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
        // updateState, or an insert id of -1, stops the chain before anything is emitted.
        return Maybe
                .o(() -> GarvidorDbMessage.Factory.createOutgoing(message))
                .k(dbMessage -> markUpdated(message, dbMessage))
                .k(this::waitForInserted);
    }

    // Stages: insert the pending row, load the user, upload, store file state 2 with the remote
    // URL, apply the URL to the stanza, record its stanza id, reload the row, then send and
    // broadcast. A failed upload deletes the inserted row.
    public Single<Boolean> sendAttachment(Context context, Uri uri, String name, @Nullable String messageId, @Nullable String channel) {
        final ye.h_2 sender = connectionManager.sender;
        if (sender == null || StringUtils2.isBlank(sender.toString())) {
            return Single.q(new Throwable("Not connected!"));
        }
        return Maybe.o(() ->
                {
                    OutgoingMessage.Builder outgoingBuilder = OutgoingMessage.builder().setSender(sender).setBody(name);
                    if (messageId != null) {
                        outgoingBuilder = outgoingBuilder.setOriginalMessageId(messageId);
                    }
                    if (channel != null) {
                        outgoingBuilder = outgoingBuilder.setChannel(channel);
                    }
                    return new PendingSend(context, uri, outgoingBuilder.build());
                }
        )
                .k(this::insertPending)
                .k(this::fetchUser)
                .n(pend -> uploadAttachment(context, pend))
                .n(this::updateFileState)
                .q(PendingSend::applyRemoteUrl)
                .n(this::recordSentPending)
                .k(this::loadAndAttach)
                .q(this::sendMessageAndBroadcast)
                .D();
    }

    // receivedMessage is set only by applyRemoteUrl, so this must run after that step.
    private SingleSource<PendingSend> recordSentPending(@NonNull PendingSend entry) {
        //record stanza id of the related message as unconfirmed
        return unconfirmedStore.updateState(entry.receivedMessage.getStanzaId(), entry.dbMessage.uuid())
                .z(aBoolean -> entry);
    }

    // Reloads the stored row, so the broadcast carries the state as saved in the db.
    private MaybeSource<PendingSend> loadAndAttach(PendingSend pendingSend) {
        return messageRepository.findById(pendingSend.dbMessage.uuid())
                .q(GarvidorMessage::create)
                .q(pendingSend::setMessage);
    }

    private SingleSource<PendingSend> updateFileState(PendingSend pend) {
        return pend.markFileRemote(messageRepository);
    }

    private SingleSource<PendingSend> uploadAttachment(Context context, PendingSend pend) {
        return pend.prepareUpload(context, userManager, messageRepository, remoteDataSource, authService)
                .C(e -> onUploadError(pend, e));
    }

    private SingleSource<PendingSend> onUploadError(PendingSend pend, Throwable err) {

        //since the message is marked as pending before upload
        //if upload fails, the message should be rolled back (deleted)
        // delete pending message and pass the error on
        return messageRepository.delete(pend.dbMessage)
                .t(integer -> Single.q(err));
    }

    // Broadcasts only when sendStanza returned true. On false, the row and its unconfirmed record
    // stay in place.
    private Boolean sendMessageAndBroadcast(PendingSend pend) {
        final boolean sent = connectionManager.sendStanza(pend.receivedMessage);
        if (sent) {
            broadcast(pend.message);
        }
        return sent;
    }

    private void broadcastReceipt(ReceiptContext rc) {
        broadcast(rc.message);
    }

    // The delete result is ignored: the status becomes SENT_CONFIRMED even when deleteById
    // returned false.
    private SingleSource<Integer> markConfirmed(ReceiptContext r, Boolean aBoolean) {
        return messageRepository.updateStatus(r.unconfirmed.messageUUID(), "SENT_CONFIRMED");
    }

    // The unconfirmed entry is deleted first, then the message status is updated, and r is passed
    // on with the update count discarded.
    private SingleSource<ReceiptContext> markConfirmedInDb(ReceiptContext r) {
        return unconfirmedStore.deleteById(r.receipt.getId())
                .t(aBoolean -> markConfirmed(r, aBoolean))
                .z(integer -> r);
    }

    //loads the confirmed message to broadcast it
    private MaybeSource<ReceiptContext> confirmUnconfirmed(ReceiptContext r) {
        return r.loadMessage(messageRepository);
    }

    private MaybeSource<ReceiptContext> lookupUnconfirmed(ReceiptContext r) {
        return r.loadUnconfirmed(unconfirmedStore);
    }

    private MaybeSource<PendingSend> insertPending(@NonNull PendingSend pend) {
        // An id of -1 is treated as a failed insert and ends the attachment chain.
        return messageRepository.insertAndGetId(pend.dbMessage).s(aLong -> aLong != -1).q(aLong -> pend);
    }

    private MaybeSource<PendingSend> fetchUser(@NonNull PendingSend pend) {
        return userManager
                .loadUser()
                .q(pend::setUser);
    }

    //----------------------------------------------------------------
    // Common utility functions
    //----------------------------------------------------------------
    public Single<Boolean> sendMessage(@NonNull OutgoingMessage message) {
        return createEntry(message)
                .q(GarvidorMessage::create)
                .k(msg -> sendThenEmit(message, msg))
                .h(this::broadcast)
                .q(msg -> Boolean.TRUE)
                .D();
    }

    /**
     * Sends the message and, if it was sent, emits the given message.
     */
    private MaybeSource<GarvidorMessage> sendThenEmit(final OutgoingMessage outgoing, final GarvidorMessage message) {
        //Send the message with xmpp connection
        return sendIfConnected(outgoing)
                .s(aBoolean -> aBoolean)
                .q(aBoolean -> message);
    }

    private Boolean sendOutgoing(OutgoingMessage message) {
        return connectionManager.sendStanza(message.get());
    }

    private MaybeSource<GarvidorDbMessage> waitForInserted(@NonNull GarvidorDbMessage message) {
        // -1 from insertAndGetId is treated as a failed insert, so nothing is emitted.
        return messageRepository.insertAndGetId(message)
                .s(rowId -> rowId != -1)
                .q(rowId -> message);
    }

    private MaybeSource<GarvidorDbMessage> markUpdated(@NonNull OutgoingMessage outgoing, @NonNull GarvidorDbMessage message) {
        return unconfirmedStore.updateState(outgoing.get().getStanzaId(), message.uuid())
                .s(aBoolean -> aBoolean)
                .q(aBoolean -> message);
    }

    public Single<Boolean> sendIfConnected(@NonNull OutgoingMessage message) {
        XMPPConnection connection = connectionManager.connection;
        // A connection that is null or not connected fails with "Not connected!" instead of
        // attempting the send.
        if (connection != null && connection.isConnected()) {
            return Single.v(() -> sendOutgoing(message))
                    .s(aBoolean -> aBoolean)
                    .D();
        }
        return Single.q(new Exception("Not connected!"));
    }

    public void broadcast(GarvidorMessage message) {
        // Only SENT and SENT_CONFIRMED produce events; any other state is only logged.
        if ("SENT_CONFIRMED".equals(message.state())) {
            messagingController.post(new MessagingEvent.MessageSentConfirmedEvent(message));
        } else if ("SENT".equals(message.state())) {
            messagingController.post(new MessagingEvent.MessageSentEvent(message));
        } else {
            Logger2.warn("XmppSentMessageManager: unexpected sent message state");
        }
    }

    // Carries one stanza through the receipt flow. receipt comes from the stanza, then
    // unconfirmed, then message are filled in that order by the lookups.
    public static final class ReceiptContext {
        public DeliveryReceipt receipt;
        public GarvidorMessage message;
        public GarvidorDbUnconfirmedSentMessage unconfirmed;

        //Parse receipt from stanza
        public ReceiptContext(Message received) {
            // Only a DeliveryReceipt under the receipts namespace is kept; any other element there
            // leaves receipt null.
            final ExtensionElement receiptExt = received.getExtension("urn:xmpp:receipts");
            if (receiptExt instanceof DeliveryReceipt) {
                this.receipt = (DeliveryReceipt) receiptExt;
            }
        }

        /**
         * Requires unconfirmed to be set, so loadUnconfirmed must have emitted first.
         */
        public Maybe<ReceiptContext> loadMessage(MessageStore repository) {
            return repository.findById(unconfirmed.messageUUID())
                    .q(this::setMessage);
        }

        public Maybe<ReceiptContext> loadUnconfirmed(UnconfirmedMessageStore store) {
            return store.findUnconfirmed(receipt.getId())
                    .q(this::setUnconfirmed);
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

    // outgoing stays null until buildOutgoing runs; recordSent and sendEntry dereference it.
    public static final class SentMessageEntry {

        @Nullable
        public OutgoingMessage outgoing;
        public final GarvidorDbMessage dbMessage;

        public SentMessageEntry(GarvidorDbMessage message) {
            this.dbMessage = message;
        }
    }

    // Fields are filled stage by stage: user by fetchUser, uploadResponse by prepareUpload,
    // dbMessage replaced by markFileRemote, receivedMessage by applyRemoteUrl, message by
    // loadAndAttach.
    public static final class PendingSend {

        public GarvidorDbMessage dbMessage;
        public UploadResponse uploadResponse;
        public OutgoingMessage outgoing;
        public GarvidorMessage message;
        public Message receivedMessage;
        public User user;
        public final Uri fileUri;
        /**
         * The constructor reads the file name, MIME type, SHA-1 and size from the uri. The remote
         * URL argument is null until the upload returns.
         */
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
            dbMessage = GarvidorDbMessage.Factory.createOutgoing(outgoing);
        }

        private SingleSource<UploadResponse> upload(RemoteDataSource dataSource, Context context, UserManager userManager, Boolean unused) {
            return dataSource
                    .uploadFile(context, user.getAccessToken(), fileUri)
                    .C(e -> handleUploadError(userManager, e));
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
                    // Locks userManager while the current user is read and its OAuth2 settings
                    // cleared.
                    synchronized (userManager) {
                        User user = userManager.user;
                        if (user == null) {
                            savedUser = Single.q(new IllegalStateException("Missing user"));
                        } else {
                            // drop the rejected token so that a new one is requested
                            user.setOAuth2Settings(null);
                            // Saves userManager.user, the same object that was just modified under
                            // the lock.
                            savedUser = userManager.saveUser(userManager.user);
                        }
                    }
                    return savedUser.t(user -> Single.q(e));
                }
            }
            return Single.q(e);
        }

        private void setUploadResponse(@NonNull UploadResponse uploadResponse) {
            this.uploadResponse = uploadResponse;
        }

        /**
         * Requires uploadResponse. receivedMessage is the stanza whose id is recorded and which is
         * then sent.
         */
        public PendingSend applyRemoteUrl() {
            this.outgoing = outgoing.withAttachmentRemoteUrl(Uri.parse(uploadResponse.remoteUrl()));
            this.receivedMessage = this.outgoing.get();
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
            return repository
                    .insertAndGetId(dbMessage.withFileState(1))
                    .s(aLong -> aLong != -1L)
                    .k(aLong -> userManager.loadUser())
                    .m(user -> {
                        if (user.isAccessTokenValid())
                            return Single.y(Boolean.TRUE);
                        return authService
                                .login(user.getIdentifier(),user.getPassword())
                                .z(u -> Boolean.TRUE);
                    })
                    .t(aBoolean -> this.upload(dataSource, context, userManager, aBoolean))
                    .F(1L, t -> t instanceof IOException || t instanceof GarvidorApiException)
                    .p(this::setUploadResponse)
                    .z(this::onUploaded);
        }

        private PendingSend afterFileState(Long rowId) {
            return this;
        }

        public Single<PendingSend> markFileRemote(MessageStore repository) {
            // dbMessage is replaced before the write, so later steps see file state 2 and the
            // remote URL even if the insert returns -1.
            dbMessage = dbMessage.withFileState(2).withFileRemoteUri(uploadResponse.remoteUrl());
            return repository
                    .insertAndGetId(dbMessage)
                    .s(aLong -> aLong != -1L)
                    .D()
                    .z(this::afterFileState);
        }
    }
}
