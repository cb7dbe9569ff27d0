package app.sent;

import com.garvidor.common.interfaces.IDisposable;
import com.garvidor.library.ConnectedState;
import com.garvidor.library.MessagingController;
import com.garvidor.library.MessagingEvent;
import com.garvidor.library.messages.GarvidorMessage;
import com.garvidor.library.messages.ReadAckMessageFactory;
import com.garvidor.library.storage.models.GarvidorDbMessage;

import app.garvidor.core.MessageStore;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ob.r_2;
import ob.y_2;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jxmpp.stringprep.XmppStringprepException;

import androidx.core.util.Pair;

import sc.o_2;

import app.time.TimeProvider;

import app.util.DateUtils;
import util.Logger;

/**
 * Takes care of processing received messages to check if they have to be marked as "read"
 */
public final class XmppOpenMessageManager implements IDisposable {

    public final XmppConnectionManager connectionManager;
    public final MessageStore messageRepository;
    public final TimeProvider connectionProvider;
    public final MessagingController eventBus;

    /**
     * Uuids to check for a read ack, fed by processOpenedMessages. The opened pipeline drops a
     * uuid repeated within one second and holds one back while it is in pendingAckUuids.
     */
    public final bb.c_2<String> pendingUuids;

    /**
     * Messages whose read ack sendStanza did not accept. queueRetry adds them and the retry
     * pipeline sends them again.
     */
    public final bb.c_2<GarvidorDbMessage> retryMessages;

    // uuids of the messages whose read ack is currently being handled
    public final bb.b_2<Set<String>> pendingAckUuids;

    public sb.b_2 s;

    public XmppOpenMessageManager(XmppConnectionManager connectionManager,
                                  MessageStore messageRepository,
                                  TimeProvider connectionProvider,
                                  MessagingController eventBus) {
        this.connectionManager = connectionManager;
        this.messageRepository = messageRepository;
        this.connectionProvider = connectionProvider;
        this.eventBus = eventBus;

        pendingUuids = bb.c_2.S0();
        retryMessages = bb.c_2.S0();
        // Starts empty. The set is a plain HashSet, so every change is made under a lock on
        // pendingAckUuids, and the same set is then passed back to accept.
        pendingAckUuids = bb.b_2.T0(new HashSet<>());
    }

    public final void start() {
        // Pipelines are built only when there is no container yet or s.f() is true. Any other call
        // returns early, so start never adds a second set of subscriptions.
        if (s == null || s.f()) {
            s = new sb.b_2();
        } else {
            return;
        }
        final sb.c_2 openedSubscription = pendingUuids
                .L(this::onRetryTick)
                .j0(uuid -> new o_2<>(uuid, System.currentTimeMillis(), false))
                .m0(ob.u_2.y(new o_2<>("", 0L, false)))
                // the same uuid arriving again within one second is not emitted twice
                .w0((triple, triple2) -> {
                    // Repeats are measured from the last emitted arrival, because a dropped one
                    // keeps prevTimestamp. For one uuid arriving at 0, 800 and 1500 ms, 800 is
                    // dropped (0 + 1000 >= 800) and 1500 is emitted (0 + 1000 < 1500).
                    final String prevUuid = triple.a();
                    final Long prevTimestamp = triple.b();
                    final String uuid = triple2.a();
                    final Long timestamp = triple2.b();
                    // The bound is inclusive, so a repeat exactly 1000 ms later is still dropped.
                    if (prevUuid.equals(uuid) && (prevTimestamp + 1000L) >= timestamp) {
                        return new o_2<>(
                                prevUuid,
                                prevTimestamp,
                                false
                        );
                    }
                    return new o_2<>(uuid, timestamp, true);
                })
                .S(o_2::c)
                .j0(o_2::a)
                // wait until the uuid is no longer pending
                .A(this::filterPending)
                .K(this::addPendingAck)
                .a0(messageRepository::findById)
                .S(dbMessage -> "RECEIVED_CONFIRMED".equals(dbMessage.state())
                        || "OPENED".equals(dbMessage.state()))
                .c0(this::ensureOpened)
                .c0(this::sendReadAckOnOpen)
                .K(this::removePendingAckOnResult)
                .I(error -> Logger.logError(error, "XmppOpenMessageManager openedMessagesObservable error: %s", error.getMessage()))
                .t0()
                .E0(nc.a_2.c())
                .B0(result -> Logger.logInfo("XmppOpenMessageManager openedMessagesObservable result: %s", result.second.toString()),
                        error -> {
                            /* no-op. this is handled in previous log */
                        });
        s.b(openedSubscription);

        // A retry is skipped while its uuid is in pendingAckUuids, and marks the uuid there for as
        // long as the send takes.
        final sb.c_2 retrySubscription = retryMessages
                .y(3L, TimeUnit.SECONDS, nc.a_2.a())
                .A(this::isNotPending)
                .K(this::addPendingAckOnRetry)
                .c0(this::retrySendReadAck)
                .K(this::removePendingAck)
                .I(error -> Logger.logError(error, "XmppOpenMessageManager retrySendReadNotificationObservable error: %s", error.getMessage()))
                .t0()
                .E0(nc.a_2.c())
                .B0(result -> Logger.logInfo("XmppOpenMessageManager retrySendReadNotificationObservable result: %s", result.second.toString()),
                        error -> {
                            /* no-op. this is handled in previous log */
                        });
        s.b(retrySubscription);
    }

    /**
     * The disposable is not used. Each call rescans stored OPENED messages and feeds their uuids
     * back in.
     */
    private void onRetryTick(sb.c_2 disposable) {
        processOpenedMessages();
    }

    private r_2<Set<String>> isNotPending(final GarvidorDbMessage message) {
        return filterPending(message.uuid());
    }

    private void addPendingAckOnRetry(final GarvidorDbMessage message) {
        addPendingAck(message.uuid());
    }

    /**
     * A send that sendStanza rejects is queued again by queueRetry, so retries repeat until it is
     * accepted.
     */
    private y_2<Pair<GarvidorDbMessage, Boolean>> retrySendReadAck(GarvidorDbMessage dbMessage) {
        return sendReadNotification(dbMessage)
                .z(response -> new Pair<>(dbMessage, response));
    }

    private y_2<Pair<GarvidorDbMessage, Boolean>> sendReadAckOnOpen(GarvidorDbMessage dbMessage) {
        return sendReadNotification(dbMessage)
                .z(response -> new Pair<>(dbMessage, response));
    }

    /**
     * Releases the uuid taken by addPendingAck, so later emissions of it pass filterPending.
     */
    private void removePendingAckOnResult(final Pair<GarvidorDbMessage, Boolean> result) {
        final String stanzaId = result.first.uuid();
        synchronized (pendingAckUuids) {
            final Set<String> val = pendingAckUuids.U0();
            val.remove(stanzaId);
            pendingAckUuids.accept(val);
        }
    }

    private void removePendingAck(final Pair<GarvidorDbMessage, Boolean> pair) {
        final String stanzaId = pair.first.uuid();
        synchronized (pendingAckUuids) {
            final Set<String> val = pendingAckUuids.U0();
            val.remove(stanzaId);
            pendingAckUuids.accept(val);
        }
    }

    /**
     * Queue for retry if the read ack could not be sent
     *
     * @param message  message to ack
     * @param response sent
     */
    private void queueRetry(GarvidorDbMessage message, Boolean response) {
        // Only a rejected send is queued. A sent ack whose receipt never arrives is not queued
        // here.
        if (!response) {
            retryMessages.accept(message);
        }
    }

    private y_2<Boolean> reactOnAckResult(final GarvidorDbMessage dbMessage,
                                          final Message readAck,
                                          final Boolean result) {
        // True only means the stanza was handed over. The final value then depends on a
        // DeliveryReceipt for the read ack's stanza id.
        if (result) {
            return waitForAck(dbMessage, readAck.getStanzaId());
        } else {
            // read ack not sent, not marked as read on server
            return ob.u_2.y(false);
        }
    }

    /**
     * Update {@link GarvidorDbMessage} state to "OPENED_CONFIRMED" when receiving proper {@link DeliveryReceipt}
     *
     * @param dbMessage message that has been sent a Read Ack
     * @param ackReceipt arrived from server as result of the sent Read Ack
     * @return updated {@link GarvidorDbMessage}
     */
    private y_2<GarvidorDbMessage> markReceiptConfirmed(final GarvidorDbMessage dbMessage, final DeliveryReceipt ackReceipt) {
        return ensureOpenedConfirmed(dbMessage);
    }

    /**
     * Listen for the ack for a sent read acknowledgment to server
     *
     * @param dbMessage message the read acknowledgment refers to
     * @param readAckStanzaId stanza id of the sent read acknowledgment
     * @return true once the ack has been received and the message has been marked as opened confirmed
     */
    public final ob.u_2<Boolean> waitForAck(final GarvidorDbMessage dbMessage, final String readAckStanzaId) {
        // readAckStanzaId is the receiver of equals, so it must not be null. Receipts for other
        // stanzas are ignored, and only a matching one leads to ensureOpenedConfirmed.
        return connectionManager
                .messageSubject
                .S(message -> message.hasExtension(DeliveryReceipt.NAMESPACE)
                        && message.getExtension(DeliveryReceipt.NAMESPACE) instanceof DeliveryReceipt)
                .j0(message -> (DeliveryReceipt) message.getExtension(DeliveryReceipt.NAMESPACE))
                .S(receipt -> readAckStanzaId.equals(receipt.getId()))
                .J0(15L, TimeUnit.SECONDS, nc.a_2.a())
                .V()
                .t(receipt -> markReceiptConfirmed(dbMessage, receipt))
                .p(result -> Logger.logInfo("XmppOpenMessageManager reactOnAck message %s has been read and acked", result.uuid()))
                .n(error -> Logger.logFailure(error, "XmppOpenMessageManager reactOnAck error: %s", error.getMessage()))
                .z(result -> true);
    }

    public final ob.o_2<Set<String>> filterPending(final String uuid) {
        // Emits only while uuid is absent from the current set.
        return pendingAckUuids.S(strings -> !strings.contains(uuid));
    }

    public final void addPendingAck(final String uuid) {
        synchronized (pendingAckUuids) {
            final Set<String> val = pendingAckUuids.U0();
            val.add(uuid);
            pendingAckUuids.accept(val);
        }
    }

    @Override
    public final void dispose() {
        Logger.logInfo("XmppOpenMessageManager Disposing every subscription");
        if (s != null && !s.f()) {
            s.dispose();
        }
    }

    /**
     * Uses s, so it must run after start has created it.
     */
    public final void processOpenedMessages() {
        final sb.c_2 openedMessagesSubscription = messageRepository
                .listMessages("OPENED")
                .B()
                .I(this::queueUnconfirmedUuids, error -> Logger.logError(error, "XmppReceivedMessageManager processUnconfirmedReceivedMessages error: %s", error.getMessage()));
        s.b(openedMessagesSubscription);
    }

    /**
     * Each uuid goes through the one-second repeat check and the pending filter like any other.
     */
    private void queueUnconfirmedUuids(final List<GarvidorDbMessage> unopenedMessages) {
        for (final GarvidorDbMessage message : unopenedMessages) {
            pendingUuids.accept(message.uuid());
        }
    }

    /**
     * Check if the received message has been already marked as read.
     * Otherwise update its stored state to OPENED.
     *
     * @param dbMessage received
     * @return dbMessage updated for state read.
     */
    public final ob.u_2<GarvidorDbMessage> ensureOpened(final GarvidorDbMessage dbMessage) {
        // openedState decides whether an event is published. wasOpened also needs read() to be
        // set, and it decides whether any store update happens.
        final boolean openedState = "OPENED".equals(dbMessage.state()) || "OPENED_CONFIRMED".equals(dbMessage.state());
        final boolean wasOpened = dbMessage.read() != null && openedState;

        // Already opened and read: the message is returned unchanged, with no store update and no
        // event.
        if (wasOpened) {
            return ob.u_2.y(dbMessage);
        }

        final String uuid = dbMessage.uuid();
        // Each step waits for the previous one. The integers from clearConversation and
        // countMessages are not passed on.
        return connectionProvider
                .getTime()
                .z(DateUtils::format)
                .t(storedSince -> clearConversation(uuid, storedSince))
                .t(result -> awaitOpenedState(uuid, result))
                .t(result -> loadMessage(uuid, result))
                .p(result -> notifyIfUnread(openedState, result));
    }

    public final ob.u_2<GarvidorDbMessage> ensureOpenedConfirmed(final GarvidorDbMessage dbMessage) {
        final String uuid = dbMessage.uuid();
        // Unlike ensureOpened there is no state check here. Every call updates the store and
        // publishes MessageOpenedConfirmedEvent.
        return connectionProvider
                .getTime()
                .z(DateUtils::format)
                .t(storedSince -> awaitReadState(uuid, storedSince))
                .t(result -> awaitOpenedConfirmed(uuid, result))
                .t(result -> loadMessageAfterOpen(uuid, result))
                .p(this::notifyMessageRead);
    }

    private y_2<Integer> clearConversation(final String uuid, final String storedSince) {
        return messageRepository.clearConversation(uuid, storedSince);
    }

    private y_2<Integer> awaitOpenedState(final String uuid, final Integer result) {
        return messageRepository.countMessages(uuid, "OPENED");
    }

    /**
     * Retrieve the refreshed {@link GarvidorDbMessage}
     */
    private y_2<GarvidorDbMessage> loadMessage(final String uuid, Integer result) {
        return messageRepository.findById(uuid).D();
    }

    /**
     * Notify received message "read" for the first time
     */
    private void notifyIfUnread(final boolean wasOpened, final GarvidorDbMessage dbMessage) {
        if (!wasOpened) {
            eventBus.publish(new MessagingEvent.MessageOpenedEvent(GarvidorMessage.create(dbMessage)));
        }
    }

    private y_2<GarvidorDbMessage> loadMessageAfterOpen(final String uuid, Integer result) {
        return messageRepository.findById(uuid).D();
    }

    private y_2<Integer> awaitReadState(final String uuid, final String storedSince) {
        return messageRepository.deleteMessages(uuid, storedSince);
    }

    private y_2<Integer> awaitOpenedConfirmed(final String uuid, final Integer result) {
        return messageRepository.countMessages(uuid, "OPENED_CONFIRMED");
    }

    private void notifyMessageRead(GarvidorDbMessage garvidorDbMessage) {
        eventBus.publish(new MessagingEvent.MessageOpenedConfirmedEvent(GarvidorMessage.create(garvidorDbMessage)));
    }

    /**
     * Send a read notification to server
     *
     * @param dbMessage received
     * @return true if notification was sent successfully, false otherwise
     */
    public final ob.u_2<Boolean> sendReadNotification(final GarvidorDbMessage dbMessage) {

        final Message readAck;
        try {
            // If the sender cannot be parsed, false is returned before queueRetry is reached, so
            // such a message is never queued for retry.
            readAck = ReadAckMessageFactory.create(dbMessage.uuid(), ze.d_2.n(dbMessage.sender()));
        } catch (XmppStringprepException e) {
            Logger.logError(e, "XmppOpenMessageManager sendReadNotificationInternal: can't parse sender JID");
            return ob.u_2.y(false);
        }
        // Nothing is sent until eventBus reports a ConnectedState event.
        return eventBus.events()
                .S(event -> event instanceof ConnectedState)
                .V()
                .t(state -> buildReadAck(readAck, state))
                .p(response -> queueRetry(dbMessage, response))
                .t(response -> reactOnAckResult(dbMessage, readAck, response))
                .E(false);
    }

    /**
     * Send read ack to server.
     * @param readAck the message to send to server
     * @param state the connection state
     * @return true if the message has been handed to the connection
     */
    private y_2<Boolean> buildReadAck(final Message readAck,
                                      tg.r_2 state) {
        // state is only a trigger. The result is whatever sendStanza returns.
        return ob.u_2.y(connectionManager.sendStanza(readAck));
    }

}
