/*
 * Stores each new incoming stanza that has a body as a database message, then sends its sender an
 * XMPP delivery receipt and marks the message RECEIVED_CONFIRMED once the receipt goes out. start
 * wires three pipelines. The first turns stanzas from connectionManager.messageSubject into stored
 * messages and pushes them into storedSubject. The second sends receipts for storedSubject, which
 * on subscription is also fed every message still in state RECEIVED. The third resends receipts
 * for messages placed on retrySubject after a failed send. The original stanza waits in
 * pendingMessages between storage and receipt, so the receipt can answer its request.
 */
package app.sent;

import app.garvidor.core.MessageStore;
import app.time.TimeProvider;
import app.util.DateUtils;
import app.util.Logger;

import com.garvidor.common.interfaces.IDisposable;
import com.garvidor.library.ConnectedState;
import com.garvidor.library.MessagingController;
import com.garvidor.library.MessagingEvent;
import com.garvidor.library.messages.GarvidorMessage;
import com.garvidor.library.storage.models.GarvidorDbMessage;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import com.jakewharton.rxrelay2.PublishRelay;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

import ru.nsk.kstatemachine.state.IState;

/**
 * Takes care of processing received messages to check if they have to be marked as received
 */
public final class XmppReceivedMessageManager implements IDisposable {

    /**
     * Original stanzas keyed by stanza id. They are written by the storage pipeline and read and
     * removed by the receipt pipelines, which run on io threads. An entry is removed once its
     * receipt is sent, or when dispose clears the map.
     */
    public final ConcurrentHashMap<String, Message> pendingMessages;

    /**
     * Messages awaiting a receipt: newly stored ones from broadcastStored and, when the receipt
     * pipeline subscribes, those still in state RECEIVED.
     */
    public final PublishRelay<GarvidorDbMessage> storedSubject;

    /**
     * Exposed through notifiedMessages; gets each newly stored message right after storedSubject
     * does.
     */
    public final PublishRelay<GarvidorMessage> notifiedSubject;

    /**
     * Gets each message after its receipt went out and the RECEIVED_CONFIRMED copy was reloaded
     * from the store.
     */
    public final PublishRelay<GarvidorMessage> confirmedSubject;

    /**
     * Messages whose receipt failed. The retry pipeline resends them one second later, and a new
     * failure puts them back, so retries go on until a send succeeds or the pipelines are
     * disposed.
     */
    public final PublishSubject<GarvidorDbMessage> retrySubject;

    public final GarvidorDbMessage.Factory messageFactory;

    public final XmppConnectionManager connectionManager;

    public final MessageStore messageRepository;

    public final MessagingController eventBus;

    public final TimeProvider timeProvider;

    /**
     * Null before the first start; start rebuilds only when it is null or already disposed.
     */
    public CompositeDisposable subscriptions;

    public XmppReceivedMessageManager(final GarvidorDbMessage.Factory messageFactory,
                                      final XmppConnectionManager connectionManager,
                                      final MessageStore messageRepository,
                                      final MessagingController eventBus,
                                      final TimeProvider timeProvider) {

        this.pendingMessages = new ConcurrentHashMap<>();

        this.storedSubject = PublishRelay.create();
        this.notifiedSubject = PublishRelay.create();
        this.confirmedSubject = PublishRelay.create();
        this.retrySubject = PublishSubject.create();

        this.messageFactory = messageFactory;

        this.connectionManager = connectionManager;

        this.messageRepository = messageRepository;

        this.eventBus = eventBus;

        this.timeProvider = timeProvider;
    }

    public final void start() {
        // Pipelines are built only when there is no container yet or subscriptions.isDisposed() is true. Any other call
        // returns early, so start never subscribes twice.
        if (subscriptions == null || subscriptions.isDisposed()) {
            subscriptions = new CompositeDisposable();
        } else {
            return;
        }
        // distinctUntilChanged only drops a stanza equal to the one just before it, so repeats
        // further apart rely on filterNotStored's database check. Stanzas with no body are skipped
        // and never stored.
        final Disposable storeDbMessageSubscription = connectionManager
                .messageSubject
                .distinctUntilChanged()
                .filter(value -> value != null && value.getBody() != null)
                .flatMapMaybe(this::filterNotStored)
                .flatMapSingle(this::createIncomingMessage)
                .flatMapSingle(this::insertDbMessage)
                .doOnError(error -> Logger.error(error, "XmppReceivedMessageManager storeDbMessageSubscription error: %s", error.getMessage()))
                .retry()
                .subscribeOn(Schedulers.io())
                .subscribe(this::broadcastStored, error -> {
                    /* no-op. this is handled in previous log */
                });
        subscriptions.add(storeDbMessageSubscription);

        // processUnconfirmedReceived runs when this pipeline subscribes, so messages still
        // RECEIVED get their receipts attempted again. flatMapSingle lets several receipts wait
        // for a connection at once.
        final Disposable sendReceiptSubscription = storedSubject
                .doOnSubscribe(this::processStoredOnSubscribe)
                .flatMapSingle(this::sendReceipt)
                .doOnError(error -> Logger.error(error, "XmppReceivedMessageManager sendReceiptSubscription error: %s", error.getMessage()))
                .retry()
                .subscribeOn(Schedulers.io())
                .subscribe(result -> Logger.info("XmppReceivedMessageManager sendReceiptSubscription result: %s", result.toString()),
                        error -> {
                /* no-op. this is handled in previous log */
                        });
        subscriptions.add(sendReceiptSubscription);

        // The one-second delay spaces out resends; a message that fails again comes back here
        // through completeReceipt.
        final Disposable retryNotificationSubscription = retrySubject
                .delay(1L, TimeUnit.SECONDS, Schedulers.computation())
                .flatMapSingle(this::sendReceipt)
                .doOnError(error -> Logger.error(error, "XmppReceivedMessageManager retryNotificationSubscription error: %s", error.getMessage()))
                .retry()
                .subscribeOn(Schedulers.io())
                .subscribe(result -> Logger.info("XmppReceivedMessageManager retryNotificationSubscription result: %s", result.toString()),
                        error -> {
                /* no-op. this is handled in previous log */
                        });
        subscriptions.add(retryNotificationSubscription);
    }

    private void processStoredOnSubscribe(Disposable disposable) {
        // The disposable is ignored; this is only the doOnSubscribe hook that triggers the
        // requeue.
        processUnconfirmedReceived();
    }

    /**
     * Needs subscriptions to exist, so it must run after start has created it. Only the first list
     * from listByState is used; if the source completes without one, firstOrError fails and the
     * error is only logged.
     */
    public final void processUnconfirmedReceived() {
        final Disposable receivedMessagesSubscription = messageRepository
                .listByState("RECEIVED")
                .firstOrError()
                .subscribe(this::requeueUnconfirmed, error -> Logger.error(error, "XmppReceivedMessageManager processUnconfirmedReceivedMessages error: %s", error.getMessage()));
        subscriptions.add(receivedMessagesSubscription);
    }

    /**
     * Listens for a new smack received message.
     * If message with same uuid has not been already persisted, it forwards the message.
     *
     * @param stanzaToBeStored received stanza
     * @return message to be stored
     */
    private MaybeSource<Message> filterNotStored(final Message stanzaToBeStored) {
        // A stanza already stored under its stanza id yields an empty Maybe, so flatMapMaybe drops
        // it and it is neither stored nor broadcast again.
        return messageRepository
                .existsById(stanzaToBeStored.getStanzaId())
                .filter(Boolean.FALSE::equals)
                .map(exists -> stanzaToBeStored);
    }

    /**
     * Get message from server and store in pending map.
     * Create a {@link GarvidorDbMessage} for the fetched messages.
     *
     * @param message fetched from server
     * @return ready to be stored message
     */
    private SingleSource<GarvidorDbMessage> createIncomingMessage(final Message message) {
        Logger.info("Received new stanza: %s", message.getStanzaId());
        // The entry is made before the insert, so it is present by the time the stored message
        // reaches sendReceipt.
        pendingMessages.put(message.getStanzaId(), message);

        return messageFactory.createIncoming(message);
    }

    /**
     * Persist the {@link GarvidorDbMessage}.
     *
     * @param message pending DB message
     * @return message
     */
    private SingleSource<GarvidorDbMessage> insertDbMessage(final GarvidorDbMessage message) {
        Logger.info("New GarvidorDbMessage %s created", message.uuid());
        // The id returned by the insert is discarded, and the message passed in is emitted
        // instead.
        return messageRepository
                .insertAndGetId(message)
                .map(value -> message);
    }

    /**
     * Notify local reception storage for this message
     *
     * @param dbMessage to be broadcast
     */
    private void broadcastStored(final GarvidorDbMessage dbMessage) {
        Logger.info("Message " + dbMessage.body() + " stored and ready to be broadcast");
        // The message reaches the receipt pipeline before the notification relay and the event bus
        // learn of it.
        storedSubject.accept(dbMessage);
        final GarvidorMessage garvidorMessage = GarvidorMessage.create(dbMessage);
        Logger.info("Notifying reception of a new message: " + garvidorMessage.id());
        notifiedSubject.accept(garvidorMessage);
        eventBus.dispatch(new MessagingEvent.MessageReceivedEvent(garvidorMessage));
    }

    public final Single<Boolean> sendReceipt(final GarvidorDbMessage message) {
        // pendingMessages is keyed by stanza id but read here with the stored uuid, so the stanza
        // is found only when the two match. Otherwise pending is null and the receipt goes to the
        // stored sender.
        final Message pending = pendingMessages.get(message.uuid());
        // Completes only after a ConnectedState is emitted, so while no such state arrives the
        // message simply waits.
        return eventBus.getConnectionState()
                .filter(event -> event instanceof ConnectedState)
                .firstOrError()
                .flatMap(connectionState -> sendDeliveryReceipt(pending, message, connectionState))
                .flatMap(sent -> completeReceipt(pending, message, sent))
                ;
    }

    private SingleSource<Boolean> sendDeliveryReceipt(final Message pending,
                                             final GarvidorDbMessage message,
                                             final IState state) {
        boolean sent = false;
        // a pending stanza is acknowledged only if it requested a receipt
        if (pending != null) {
            if (pending.getExtensionElement(DeliveryReceiptRequest.ELEMENT, DeliveryReceipt.NAMESPACE) != null) {
                final String stanzaId = pending.getStanzaId();
                Logger.info("XmppConnectionManager sending DeliveryReceipt to %s for stanza ID %s",
                        pending.getFrom().toString(), stanzaId);
                final Stanza receipt = StanzaBuilder.buildMessage()
                        .from(connectionManager.currentUser)
                        .to(pending.getFrom())
                        .ofType(Message.Type.normal)
                        .build();
                receipt.addExtension(new DeliveryReceipt(stanzaId));
                // The single & evaluates both calls. sent is true only if sendStanza reported
                // success and the connection still reports connected afterwards.
                sent = connectionManager.sendStanza(receipt) & connectionManager.isConnected();
            } else {
                // Without a receipt request there is nothing to send, so the message counts as
                // confirmed instead of being retried.
                sent = true;
            }
            return Single.just(sent);
        }
        // otherwise the receipt is addressed to the stored sender
        final String sender = message.sender();
        final String uuid = message.uuid();
        try {
            Logger.info("XmppConnectionManager sending DeliveryReceipt to %s for message ID %s", sender, uuid);
            // On this path a receipt is sent whether or not one was requested, since there is no
            // stanza whose request could be checked.
            final Stanza receipt = StanzaBuilder.buildMessage()
                    .from(connectionManager.currentUser)
                    .to(JidCreate.from(sender))
                    .ofType(Message.Type.normal)
                    .build();
            receipt.addExtension(new DeliveryReceipt(uuid));
            sent = connectionManager.sendStanza(receipt) & connectionManager.isConnected();
        } catch (XmppStringprepException e) {
            // A sender that JidCreate cannot parse leaves sent false, so completeReceipt queues
            // the message for retry.
            Logger.error(e, "XmppConnectionManager sendDeliveryReceipt failed");
        }
        return Single.just(sent);
    }

    private SingleSource<Boolean> completeReceipt(final Message pending,
                                         final GarvidorDbMessage message,
                                         final Boolean sent) {
        // On success the pending stanza is dropped before the store updates, so a later
        // sendReceipt for the same uuid takes the stored-sender path.
        if (sent) {
            if (pending != null) {
                pendingMessages.remove(pending.getStanzaId());
            }
            // The steps run in order. The integers from updateReceivedAck and updateState are not
            // passed on, and only the reloaded message is broadcast.
            return timeProvider
                    .getTime()
                    .map(DateUtils::format)
                    .flatMap(receivedAckTime -> storeReceivedAckTime(message, receivedAckTime))
                    .flatMap(result -> markReceivedConfirmed(message, result))
                    .flatMap(result -> loadStoredMessage(message, result))
                    .doOnSuccess(this::broadcastConfirmation)
                    .map(ready -> true);
        } else {
            // A failure goes back through retrySubject instead of raising an error, so the receipt
            // pipeline keeps running and just emits false.
            retrySubject.onNext(message);
            return Single.just(false);
        }
    }

    /**
     * Change receivedAckTime for the given DbMessage.
     * @param message the received message
     * @return the result of the update
     */
    private SingleSource<Integer> storeReceivedAckTime(final GarvidorDbMessage message, final String receivedAckTime) {
        return messageRepository.updateReceivedAck(message.uuid(), receivedAckTime);
    }

    private SingleSource<Integer> markReceivedConfirmed(final GarvidorDbMessage message, final Integer result) {
        // XmppOpenMessageManager only handles read acks for messages in this state or OPENED, so a
        // message must pass here before it can be marked opened.
        return messageRepository.updateState(message.uuid(), "RECEIVED_CONFIRMED");
    }

    /**
     * Read the received message from database
     * @param message the received DB message
     * @return the {@link GarvidorDbMessage}
     */
    private SingleSource<GarvidorDbMessage> loadStoredMessage(final GarvidorDbMessage message, final Integer result) {
        return messageRepository.findById(message.uuid()).toSingle();
    }

    private void broadcastConfirmation(final GarvidorDbMessage dbMessage) {
        final GarvidorMessage garvidorMessage = GarvidorMessage.create(dbMessage);
        Logger.info("Notifying confirmation of reception of a message: " + garvidorMessage.id());
        confirmedSubject.accept(garvidorMessage);
        eventBus.dispatch(new MessagingEvent.MessageReceivedConfirmedEvent(garvidorMessage));
    }

    /**
     * Pushes each message back into storedSubject, so it takes the same receipt path as newly
     * stored ones; an empty list queues nothing.
     */
    private void requeueUnconfirmed(final List<GarvidorDbMessage> unconfirmedMessages) {
        for (final GarvidorDbMessage message : unconfirmedMessages) {
            storedSubject.accept(message);
        }
    }

    @Override
    public final void dispose() {
        // The null check allows dispose before start. A disposed container makes the next start
        // rebuild the pipelines.
        if (subscriptions != null) {
            subscriptions.dispose();
        }
        // With the map cleared, messages requeued after a new start get their receipts through the
        // stored-sender path.
        pendingMessages.clear();
    }

    /**
     * Only notifiedSubject has an accessor; storedSubject and confirmedSubject are reached through
     * their public fields.
     */
    public final PublishRelay<GarvidorMessage> notifiedMessages() {
        return notifiedSubject;
    }

}
