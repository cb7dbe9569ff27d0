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

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

import androidx.core.util.Pair;

import kotlin.Triple;

import ru.nsk.kstatemachine.state.IState;

import app.time.TimeProvider;

import app.util.DateUtils;
import app.util.Logger;

/**
 * Takes care of processing received messages to check if they have to be marked as "read"
 */
public final class XmppOpenMessageManager implements IDisposable {

    public final XmppConnectionManager connectionManager;
    public final MessageStore messageRepository;
    public final TimeProvider timeProvider;
    public final MessagingController eventBus;

    /**
     * Uuids to check for a read ack, fed by processOpenedMessages. The opened pipeline drops a
     * uuid repeated within one second and holds one back while it is in pendingAckUuids.
     */
    public final PublishRelay<String> pendingUuids;

    /**
     * Messages whose read ack sendStanza did not accept. queueRetry adds them and the retry
     * pipeline sends them again.
     */
    public final PublishRelay<GarvidorDbMessage> retryMessages;

    // uuids of the messages whose read ack is currently being handled
    public final BehaviorRelay<Set<String>> pendingAckUuids;

    public CompositeDisposable subscriptions;

    public XmppOpenMessageManager(XmppConnectionManager connectionManager,
                                  MessageStore messageRepository,
                                  TimeProvider timeProvider,
                                  MessagingController eventBus) {
        this.connectionManager = connectionManager;
        this.messageRepository = messageRepository;
        this.timeProvider = timeProvider;
        this.eventBus = eventBus;

        pendingUuids = PublishRelay.create();
        retryMessages = PublishRelay.create();
        // Starts empty. The set is a plain HashSet, so every change is made under a lock on
        // pendingAckUuids, and the same set is then passed back to accept.
        pendingAckUuids = BehaviorRelay.createDefault(new HashSet<>());
    }

    public final void start() {
        // Pipelines are built only when there is no container yet or subscriptions.isDisposed() is true. Any other call
        // returns early, so start never adds a second set of subscriptions.
        if (subscriptions == null || subscriptions.isDisposed()) {
            subscriptions = new CompositeDisposable();
        } else {
            return;
        }
        final Disposable openedSubscription = pendingUuids
                .doOnSubscribe(this::processStoredOnSubscribe)
                .map(uuid -> new Triple<>(uuid, System.currentTimeMillis(), false))
                .mergeWith(Single.just(new Triple<>("", 0L, false)))
                // the same uuid arriving again within one second is not emitted twice
                .scan((triple, triple2) -> {
                    // Repeats are measured from the last emitted arrival, because a dropped one
                    // keeps prevTimestamp. For one uuid arriving at 0, 800 and 1500 ms, 800 is
                    // dropped (0 + 1000 >= 800) and 1500 is emitted (0 + 1000 < 1500).
                    final String prevUuid = triple.getFirst();
                    final Long prevTimestamp = triple.getSecond();
                    final String uuid = triple2.getFirst();
                    final Long timestamp = triple2.getSecond();
                    // The bound is inclusive, so a repeat exactly 1000 ms later is still dropped.
                    if (prevUuid.equals(uuid) && (prevTimestamp + 1000L) >= timestamp) {
                        return new Triple<>(
                                prevUuid,
                                prevTimestamp,
                                false
                        );
                    }
                    return new Triple<>(uuid, timestamp, true);
                })
                .filter(Triple::getThird)
                .map(Triple::getFirst)
                // wait until the uuid is no longer pending
                .delay(this::filterPending)
                .flatMapMaybe(messageRepository::findById)
                .filter(dbMessage -> "RECEIVED_CONFIRMED".equals(dbMessage.state())
                        || "OPENED".equals(dbMessage.state()))
                .doOnNext(this::addPendingAckFor)
                .flatMapSingle(dbMessage -> ensureOpened(dbMessage)
                        .doOnError(error -> removePendingAckOnResult(new Pair<>(dbMessage, false))))
                .flatMapSingle(this::sendReadAckOnOpen)
                .doOnNext(this::removePendingAckOnResult)
                .doOnError(error -> Logger.error(error, "XmppOpenMessageManager openedMessagesObservable error: %s", error.getMessage()))
                .retry()
                .subscribeOn(Schedulers.io())
                .subscribe(result -> Logger.info("XmppOpenMessageManager openedMessagesObservable result: %s", result.second.toString()),
                        error -> {
                            /* no-op. this is handled in previous log */
                        });
        subscriptions.add(openedSubscription);

        // A retry is skipped while its uuid is in pendingAckUuids, and marks the uuid there for as
        // long as the send takes.
        final Disposable retrySubscription = retryMessages
                .delay(3L, TimeUnit.SECONDS, Schedulers.computation())
                .delay(this::isNotPending)
                .doOnNext(this::addPendingAckFor)
                .flatMapSingle(this::retrySendReadAck)
                .doOnNext(this::removePendingAck)
                .doOnError(error -> Logger.error(error, "XmppOpenMessageManager retrySendReadNotificationObservable error: %s", error.getMessage()))
                .retry()
                .subscribeOn(Schedulers.io())
                .subscribe(result -> Logger.info("XmppOpenMessageManager retrySendReadNotificationObservable result: %s", result.second.toString()),
                        error -> {
                            /* no-op. this is handled in previous log */
                        });
        subscriptions.add(retrySubscription);
    }

    /**
     * The disposable is not used. Each call rescans stored OPENED messages and feeds their uuids
     * back in.
     */
    private void processStoredOnSubscribe(Disposable disposable) {
        processOpenedMessages();
    }

    private ObservableSource<Set<String>> isNotPending(final GarvidorDbMessage message) {
        return filterPending(message.uuid());
    }

    private void addPendingAckFor(final GarvidorDbMessage message) {
        addPendingAck(message.uuid());
    }

    /**
     * A send that sendStanza rejects is queued again by queueRetry, so retries repeat until it is
     * accepted.
     */
    private SingleSource<Pair<GarvidorDbMessage, Boolean>> retrySendReadAck(GarvidorDbMessage dbMessage) {
        return sendReadNotification(dbMessage)
                .map(response -> new Pair<>(dbMessage, response));
    }

    private SingleSource<Pair<GarvidorDbMessage, Boolean>> sendReadAckOnOpen(GarvidorDbMessage dbMessage) {
        return sendReadNotification(dbMessage)
                .map(response -> new Pair<>(dbMessage, response));
    }

    /**
     * Releases the uuid taken by addPendingAck, so later emissions of it pass filterPending. Also
     * called when ensureOpened fails, so the pipeline's retry does not leave the uuid held.
     */
    private void removePendingAckOnResult(final Pair<GarvidorDbMessage, Boolean> result) {
        final String stanzaId = result.first.uuid();
        synchronized (pendingAckUuids) {
            final Set<String> val = pendingAckUuids.getValue();
            val.remove(stanzaId);
            pendingAckUuids.accept(val);
        }
    }

    private void removePendingAck(final Pair<GarvidorDbMessage, Boolean> pair) {
        final String stanzaId = pair.first.uuid();
        synchronized (pendingAckUuids) {
            final Set<String> val = pendingAckUuids.getValue();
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

    private SingleSource<Boolean> reactOnAckResult(final Single<Boolean> ack,
                                          final Boolean result) {
        // True only means the stanza was handed over. The final value then depends on a
        // DeliveryReceipt for the read ack's stanza id.
        if (result) {
            return ack;
        } else {
            // read ack not sent, not marked as read on server
            return Single.just(false);
        }
    }

    /**
     * Update {@link GarvidorDbMessage} state to "OPENED_CONFIRMED" when receiving proper {@link DeliveryReceipt}
     *
     * @param dbMessage message that has been sent a Read Ack
     * @param ackReceipt arrived from server as result of the sent Read Ack
     * @return updated {@link GarvidorDbMessage}
     */
    private SingleSource<GarvidorDbMessage> markReceiptConfirmed(final GarvidorDbMessage dbMessage, final DeliveryReceipt ackReceipt) {
        return ensureOpenedConfirmed(dbMessage);
    }

    /**
     * Listen for the ack for a sent read acknowledgment to server
     *
     * @param dbMessage message the read acknowledgment refers to
     * @param readAckStanzaId stanza id of the sent read acknowledgment
     * @return true once the ack has been received and the message has been marked as opened confirmed
     */
    public final Single<Boolean> waitForAck(final GarvidorDbMessage dbMessage, final String readAckStanzaId) {
        // readAckStanzaId is the receiver of equals, so it must not be null. Receipts for other
        // stanzas are ignored, and only a matching one leads to ensureOpenedConfirmed.
        return connectionManager
                .messageSubject
                .filter(message -> message.hasExtension(DeliveryReceipt.NAMESPACE)
                        && message.getExtension(DeliveryReceipt.NAMESPACE) instanceof DeliveryReceipt)
                .map(message -> (DeliveryReceipt) message.getExtension(DeliveryReceipt.NAMESPACE))
                .filter(receipt -> readAckStanzaId.equals(receipt.getId()))
                .timeout(15L, TimeUnit.SECONDS, Schedulers.computation())
                .firstOrError()
                .flatMap(receipt -> markReceiptConfirmed(dbMessage, receipt))
                .doOnSuccess(result -> Logger.info("XmppOpenMessageManager reactOnAck message %s has been read and acked", result.uuid()))
                .doOnError(error -> Logger.error(error, "XmppOpenMessageManager reactOnAck error: %s", error.getMessage()))
                .map(result -> true);
    }

    public final Observable<Set<String>> filterPending(final String uuid) {
        // Emits only while uuid is absent from the current set, read under the same lock as the
        // changes.
        return pendingAckUuids.filter(strings -> {
            synchronized (pendingAckUuids) {
                return !strings.contains(uuid);
            }
        });
    }

    public final void addPendingAck(final String uuid) {
        synchronized (pendingAckUuids) {
            final Set<String> val = pendingAckUuids.getValue();
            val.add(uuid);
            pendingAckUuids.accept(val);
        }
    }

    @Override
    public final void dispose() {
        Logger.info("XmppOpenMessageManager Disposing every subscription");
        if (subscriptions != null && !subscriptions.isDisposed()) {
            subscriptions.dispose();
        }
    }

    /**
     * Uses subscriptions, so it must run after start has created it.
     */
    public final void processOpenedMessages() {
        final Disposable openedMessagesSubscription = messageRepository
                .listByState("OPENED")
                .firstOrError()
                .subscribe(this::queueUnconfirmedUuids, error -> Logger.error(error, "XmppReceivedMessageManager processUnconfirmedReceivedMessages error: %s", error.getMessage()));
        subscriptions.add(openedMessagesSubscription);
    }

    /**
     * Each uuid goes through the one-second repeat check and the pending filter like any other.
     */
    private void queueUnconfirmedUuids(final List<GarvidorDbMessage> openedMessages) {
        for (final GarvidorDbMessage message : openedMessages) {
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
    public final Single<GarvidorDbMessage> ensureOpened(final GarvidorDbMessage dbMessage) {
        // openedState decides whether an event is published. wasOpened also needs read() to be
        // set, and it decides whether any store update happens.
        final boolean openedState = "OPENED".equals(dbMessage.state()) || "OPENED_CONFIRMED".equals(dbMessage.state());
        final boolean wasOpened = dbMessage.read() != null && openedState;

        // Already opened and read: the message is returned unchanged, with no store update and no
        // event.
        if (wasOpened) {
            return Single.just(dbMessage);
        }

        final String uuid = dbMessage.uuid();
        // Each step waits for the previous one. The integers from updateRead and
        // updateState are not passed on.
        return timeProvider
                .getTime()
                .map(DateUtils::format)
                .flatMap(readTime -> storeReadTime(uuid, readTime))
                .flatMap(result -> markOpened(uuid, result))
                .flatMap(result -> loadMessage(uuid, result))
                .doOnSuccess(result -> notifyIfUnread(openedState, result));
    }

    public final Single<GarvidorDbMessage> ensureOpenedConfirmed(final GarvidorDbMessage dbMessage) {
        final String uuid = dbMessage.uuid();
        // Unlike ensureOpened there is no state check here. Every call updates the store and
        // publishes MessageOpenedConfirmedEvent.
        return timeProvider
                .getTime()
                .map(DateUtils::format)
                .flatMap(readAckTime -> storeReadAckTime(uuid, readAckTime))
                .flatMap(result -> markOpenedConfirmed(uuid, result))
                .flatMap(result -> loadMessageAfterOpen(uuid, result))
                .doOnSuccess(this::notifyMessageRead);
    }

    private SingleSource<Integer> storeReadTime(final String uuid, final String readTime) {
        return messageRepository.updateRead(uuid, readTime);
    }

    private SingleSource<Integer> markOpened(final String uuid, final Integer result) {
        return messageRepository.updateState(uuid, "OPENED");
    }

    /**
     * Retrieve the refreshed {@link GarvidorDbMessage}
     */
    private SingleSource<GarvidorDbMessage> loadMessage(final String uuid, Integer result) {
        return messageRepository.findById(uuid).toSingle();
    }

    /**
     * Notify received message "read" for the first time
     */
    private void notifyIfUnread(final boolean wasOpened, final GarvidorDbMessage dbMessage) {
        if (!wasOpened) {
            eventBus.dispatch(new MessagingEvent.MessageOpenedEvent(GarvidorMessage.create(dbMessage)));
        }
    }

    private SingleSource<GarvidorDbMessage> loadMessageAfterOpen(final String uuid, Integer result) {
        return messageRepository.findById(uuid).toSingle();
    }

    private SingleSource<Integer> storeReadAckTime(final String uuid, final String readAckTime) {
        return messageRepository.updateReadAck(uuid, readAckTime);
    }

    private SingleSource<Integer> markOpenedConfirmed(final String uuid, final Integer result) {
        return messageRepository.updateState(uuid, "OPENED_CONFIRMED");
    }

    private void notifyMessageRead(GarvidorDbMessage garvidorDbMessage) {
        eventBus.dispatch(new MessagingEvent.MessageOpenedConfirmedEvent(GarvidorMessage.create(garvidorDbMessage)));
    }

    /**
     * Send a read notification to server
     *
     * @param dbMessage received
     * @return true if notification was sent successfully, false otherwise
     */
    public final Single<Boolean> sendReadNotification(final GarvidorDbMessage dbMessage) {

        final Message readAck;
        try {
            // If the sender cannot be parsed, false is returned before queueRetry is reached, so
            // such a message is never queued for retry.
            readAck = ReadAckMessageFactory.create(dbMessage.uuid(), JidCreate.from(dbMessage.sender()));
        } catch (XmppStringprepException e) {
            Logger.error(e, "XmppOpenMessageManager sendReadNotificationInternal: can't parse sender JID");
            return Single.just(false);
        }
        // Nothing is sent until eventBus reports a ConnectedState event.
        return eventBus.getConnectionState()
                .filter(event -> event instanceof ConnectedState)
                .firstOrError()
                .flatMap(state -> {
                    // The receipt is listened for before the read ack goes out, so a quick one is not missed.
                    final Single<Boolean> ack = waitForAck(dbMessage, readAck.getStanzaId()).toObservable().replay(1).autoConnect(0).firstOrError();
                    return Single.wrap(sendReadAck(readAck, state))
                            .doOnSuccess(response -> queueRetry(dbMessage, response))
                            .flatMap(response -> reactOnAckResult(ack, response));
                })
                .onErrorReturnItem(false);
    }

    /**
     * Send read ack to server.
     * @param readAck the message to send to server
     * @param state the connection state
     * @return true if the message has been handed to the connection
     */
    private SingleSource<Boolean> sendReadAck(final Message readAck,
                                      IState state) {
        // state is only a trigger. The result is whatever sendStanza returns.
        return Single.just(connectionManager.sendStanza(readAck));
    }

}
