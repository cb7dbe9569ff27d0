package app.sent;

import app.garvidor.core.MessageStore;
import app.time.TimeProvider;
import app.util.DateUtils;
import util.Logger;

import com.garvidor.common.interfaces.IDisposable;
import com.garvidor.library.ConnectedState;
import com.garvidor.library.MessagingController;
import com.garvidor.library.MessagingEvent;
import com.garvidor.library.messages.GarvidorMessage;
import com.garvidor.library.storage.models.GarvidorDbMessage;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import ob.n_2;
import ob.y_2;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jxmpp.stringprep.XmppStringprepException;

import tg.r_2;

/**
 * Takes care of processing received messages to check if they have to be marked as received
 */
public final class XmppReceivedMessageManager implements IDisposable {

    /**
     * Raw stanzas keyed by stanza id, kept from arrival until their receipt is sent.
     * ConcurrentHashMap rejects null keys, so a stanza without an id, or a message with a null
     * uuid in sendReceipt, throws.
     */
    public final ConcurrentHashMap<String, Message> pendingMessages;

    public final bb.c_2<GarvidorDbMessage> storedSubject;

    public final bb.c_2<GarvidorMessage> notifiedSubject;

    public final bb.c_2<GarvidorMessage> confirmedSubject;

    /**
     * Messages whose receipt was not sent. Its pipeline calls sendReceipt again.
     */
    public final oc.b_2<GarvidorDbMessage> retrySubject;

    public final GarvidorDbMessage.Factory messageFactory;

    public final XmppConnectionManager connectionManager;

    public final MessageStore messageRepository;

    public final MessagingController eventBus;

    public final TimeProvider connectionProvider;

    public sb.b_2 s;

    public XmppReceivedMessageManager(final GarvidorDbMessage.Factory messageFactory,
                                      final XmppConnectionManager connectionManager,
                                      final MessageStore messageRepository,
                                      final MessagingController eventBus,
                                      final TimeProvider connectionProvider) {

        this.pendingMessages = new ConcurrentHashMap<>();

        this.storedSubject = bb.c_2.S0();
        this.notifiedSubject = bb.c_2.S0();
        this.confirmedSubject = bb.c_2.S0();
        this.retrySubject = oc.b_2.T0();

        this.messageFactory = messageFactory;

        this.connectionManager = connectionManager;

        this.messageRepository = messageRepository;

        this.eventBus = eventBus;

        this.connectionProvider = connectionProvider;
    }

    public final void start() {
        // Pipelines are built only when there is no container yet or s.f() is true. Any other call
        // returns early, so start never subscribes twice.
        if (s == null || s.f()) {
            s = new sb.b_2();
        } else {
            return;
        }
        final sb.c_2 storeDbMessageSubscription = connectionManager
                .messageSubject
                .D()
                .S(value -> value != null && value.getBody() != null)
                .a0(this::waitForNotStored)
                .c0(this::createIncomingMessage)
                .c0(this::createDbMessage)
                .I(error -> Logger.logError(error, "XmppReceivedMessageManager storeDbMessageSubscription error: %s", error.getMessage()))
                .t0()
                .E0(nc.a_2.c())
                .B0(this::broadcastStored, error -> {
                    /* no-op. this is handled in previous log */
                });
        s.b(storeDbMessageSubscription);

        // sendReceipt sends nothing until eventBus reports a ConnectedState event.
        final sb.c_2 sendReceiptSubscription = storedSubject
                .L(this::onRetryTick)
                .c0(this::sendReceipt)
                .I(error -> Logger.logError(error, "XmppReceivedMessageManager sendReceiptSubscription error: %s", error.getMessage()))
                .t0()
                .E0(nc.a_2.c())
                .B0(result -> Logger.logInfo("XmppReceivedMessageManager sendReceiptSubscription result: %s", result.toString()),
                        error -> {
                /* no-op. this is handled in previous log */
                        });
        s.b(sendReceiptSubscription);

        final sb.c_2 retryNotificationSubscription = retrySubject
                .y(1L, TimeUnit.SECONDS, nc.a_2.a())
                .c0(this::sendReceipt)
                .I(error -> Logger.logError(error, "XmppReceivedMessageManager retryNotificationSubscription error: %s", error.getMessage()))
                .t0()
                .E0(nc.a_2.c())
                .B0(result -> Logger.logInfo("XmppReceivedMessageManager retryNotificationSubscription result: %s", result.toString()),
                        error -> {
                /* no-op. this is handled in previous log */
                        });
        s.b(retryNotificationSubscription);
    }

    /**
     * The argument is not used. Each call requeues every stored RECEIVED message.
     */
    private void onRetryTick(sb.c_2 disposable) {
        processUnconfirmedReceived();
    }

    public final void processUnconfirmedReceived() {
        final sb.c_2 receivedMessagesSubscription = messageRepository
                .listMessages("RECEIVED")
                .B()
                .I(this::requeueUnconfirmed, error -> Logger.logError(error, "XmppReceivedMessageManager processUnconfirmedReceivedMessages error: %s", error.getMessage()));
        s.b(receivedMessagesSubscription);
    }

    /**
     * Listens for a new smack received message.
     * If message with same uuid has not been already persisted, it forwards the message.
     *
     * @param stanzaToBeStored received stanza
     * @return message to be stored
     */
    private n_2<Message> waitForNotStored(final Message stanzaToBeStored) {
        return messageRepository
                .existsById(stanzaToBeStored.getStanzaId())
                .s(Boolean.FALSE::equals)
                .q(exists -> stanzaToBeStored);
    }

    /**
     * Get message from server and store in pending map.
     * Create a {@link GarvidorDbMessage} for the fetched messages.
     *
     * @param message fetched from server
     * @return ready to be stored message
     */
    private y_2<GarvidorDbMessage> createIncomingMessage(final Message message) {
        Logger.logInfo("Received new stanza: %s", message.getStanzaId());
        // Kept for sendReceipt, which looks the stanza up by the stored message's uuid. The lookup
        // only finds it when that uuid equals this stanza id.
        pendingMessages.put(message.getStanzaId(), message);

        return messageFactory.createIncoming(message);
    }

    /**
     * Persist the {@link GarvidorDbMessage}.
     *
     * @param message pending DB message
     * @return message
     */
    private y_2<GarvidorDbMessage> createDbMessage(final GarvidorDbMessage message) {
        Logger.logInfo("New GarvidorDbMessage %s created", message.uuid());
        return messageRepository
                .insertAndGetId(message)
                .z(value -> message);
    }

    /**
     * Notify local reception storage for this message
     *
     * @param dbMessage to be broadcast
     */
    private void broadcastStored(final GarvidorDbMessage dbMessage) {
        Logger.logInfo("Message " + dbMessage.body() + " stored and ready to be broadcast");
        // storedSubject comes first, so the receipt path starts before listeners are told of the
        // message.
        storedSubject.accept(dbMessage);
        final GarvidorMessage garvidorMessage = GarvidorMessage.create(dbMessage);
        Logger.logInfo("Notifying reception of a new message: " + garvidorMessage.id());
        notifiedSubject.accept(garvidorMessage);
        eventBus.publish(new MessagingEvent.MessageReceivedEvent(garvidorMessage));
    }

    public final ob.u_2<Boolean> sendReceipt(final GarvidorDbMessage message) {
        final Message pending = pendingMessages.get(message.uuid());
        return eventBus.events()
                .S(event -> event instanceof ConnectedState)
                .V()
                .t(connectionState -> sendDeliveryReceipt(pending, message, connectionState))
                .t(sent -> completeReceipt(pending, message, sent))
                ;
    }

    private y_2<Boolean> sendDeliveryReceipt(final Message pending,
                                             final GarvidorDbMessage message,
                                             final r_2 state) {
        boolean sent = false;
        // a pending stanza is acknowledged only if it requested a receipt
        if (pending != null) {
            if (pending.getExtensionElement("request", "urn:xmpp:receipts") != null) {
                final String stanzaId = pending.getStanzaId();
                Logger.logInfo("XmppConnectionManager sending DeliveryReceipt to %s for stanza ID %s",
                        pending.getFrom().toString(), stanzaId);
                final Stanza receipt = StanzaBuilder.buildMessage()
                        .from(connectionManager.ownJid)
                        .to(pending.getFrom())
                        .ofType(Message.Type.normal)
                        .build();
                receipt.addExtension(new DeliveryReceipt(stanzaId));
                // The non-short-circuit & always runs both calls. sent is true only if the stanza
                // was accepted and the connection reports connected.
                sent = connectionManager.sendStanza(receipt) & connectionManager.isConnected();
            }
            // Without a receipt request sent stays false, and completeReceipt then hands the
            // message to retrySubject.
            return ob.u_2.y(sent);
        }
        // otherwise the receipt is addressed to the stored sender
        final String sender = message.sender();
        final String uuid = message.uuid();
        try {
            Logger.logInfo("XmppConnectionManager sending DeliveryReceipt to %s for message ID %s", sender, uuid);
            final Stanza receipt = StanzaBuilder.buildMessage()
                    .from(connectionManager.ownJid)
                    .to(ze.d_2.q(sender))
                    .ofType(Message.Type.normal)
                    .build();
            receipt.addExtension(new DeliveryReceipt(uuid));
            sent = connectionManager.sendStanza(receipt) & connectionManager.isConnected();
        } catch (XmppStringprepException e) {
            Logger.logError(e, "XmppConnectionManager sendDeliveryReceipt failed");
        }
        return ob.u_2.y(sent);
    }

    private y_2<Boolean> completeReceipt(final Message pending,
                                         final GarvidorDbMessage message,
                                         final Boolean sent) {
        // Only a confirmed send frees the raw stanza. On failure it stays in the map, so the retry
        // takes the receipt-request path again.
        if (sent) {
            if (pending != null) {
                pendingMessages.remove(pending.getStanzaId());
            }
            // The steps run in order. The integers from updateStatus and countMessages are not
            // passed on, and only the reloaded message is broadcast.
            return connectionProvider
                    .getTime()
                    .z(DateUtils::format)
                    .t(storedSince -> updateReceivedState(message, storedSince))
                    .t(result -> markReceivedConfirmed(message, result))
                    .t(result -> loadStoredMessage(message, result))
                    .p(this::broadcastConfirmation)
                    .z(ready -> true);
        } else {
            retrySubject.d(message);
            return ob.u_2.y(false);
        }
    }

    /**
     * Change storedSince for the given DbMessage.
     * @param message the received message
     * @return the result of the update
     */
    private y_2<Integer> updateReceivedState(final GarvidorDbMessage message, final String storedSince) {
        return messageRepository.updateStatus(message.uuid(), storedSince);
    }

    private y_2<Integer> markReceivedConfirmed(final GarvidorDbMessage message, final Integer result) {
        return messageRepository.countMessages(message.uuid(), "RECEIVED_CONFIRMED");
    }

    /**
     * Read the received message from database
     * @param message the received DB message
     * @return the {@link GarvidorDbMessage}
     */
    private y_2<GarvidorDbMessage> loadStoredMessage(final GarvidorDbMessage message, final Integer result) {
        return messageRepository.findById(message.uuid()).D();
    }

    private void broadcastConfirmation(final GarvidorDbMessage dbMessage) {
        final GarvidorMessage garvidorMessage = GarvidorMessage.create(dbMessage);
        Logger.logInfo("Notifying confirmation of reception of a message: " + garvidorMessage.id());
        confirmedSubject.accept(garvidorMessage);
        eventBus.publish(new MessagingEvent.MessageReceivedConfirmedEvent(garvidorMessage));
    }

    /**
     * These skip storage and go straight to sendReceipt through storedSubject.
     */
    private void requeueUnconfirmed(final List<GarvidorDbMessage> unconfirmedMessages) {
        for (final GarvidorDbMessage message : unconfirmedMessages) {
            storedSubject.accept(message);
        }
    }

    @Override
    public final void dispose() {
        if (s != null) {
            s.dispose();
        }
        // After this, sendReceipt addresses receipts to the stored sender, because no raw stanza
        // is found.
        pendingMessages.clear();
    }

    public final bb.c_2 notifiedMessages() {
        return notifiedSubject;
    }

}
