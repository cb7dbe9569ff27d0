/*
 * Runs a messaging connection lifecycle as a KStateMachine fed through Rx relays. dispatch sends
 * callback-only events straight to the delegate or the command consumer, and it records foreground
 * or background in a flag. Every other event goes onto eventRelay, which hands events one at a
 * time to the blocking state machine. After each completed transition, ActiveStateListener copies
 * the active state into currentState. A safeguard watches currentState and injects a timeout error
 * after 45 seconds in a connecting state. Entry actions and transition listeners get this
 * instance, so they share its consumer, delegate, work scheduler and foreground flag.
 */
package com.garvidor.library

import android.content.Context
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.garvidor.common.interfaces.IDisposable
import com.garvidor.library.exceptions.GarvidorConnectionError
import app.util.Logger
import api.MessagingDelegate
import app.scheduling.WorkScheduler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import ru.nsk.kstatemachine.state.*
import ru.nsk.kstatemachine.statemachine.*
import ru.nsk.kstatemachine.transition.TransitionParams
import java.util.concurrent.TimeUnit

/**
 * Implements MessagingController on top of the state machine built below; state changes are
 * observed through currentState rather than by querying the machine directly.
 */
class MessagingStateMachine(
    internal val context: Context,
    internal val workScheduler: WorkScheduler
) : MessagingController, IDisposable {

    /**
     * Delegate notified of message and error events.
     */
    @JvmField internal var delegate: MessagingDelegate? = null

    /**
     * Target for commands produced by dispatch and forwardEventToConsumer; it stays null until
     * setCommandConsumer is called, and until then every send through the safe call is skipped.
     */
    @JvmField internal var consumer: Consumer<ConnectionStateInput.Command>? = null

    /**
     * Queue of events bound for the state machine; it is subscribed in init, so events dispatched
     * after construction reach processEvent.
     */
    internal val eventRelay = PublishRelay.create<MessagingEvent>()
    /**
     * Seeded with IdleState to match the machine's initial state, so getState's value!! has a
     * value before any transition completes.
     */
    internal val currentState = BehaviorRelay.createDefault<IState>(States.IdleState)
    /**
     * Property initializers run in declaration order before init, so the machine exists before
     * eventRelay starts delivering events to it.
     */
    internal val stateMachine = createStateMachine()
    /**
     * Seeded with false, so the app counts as backgrounded until an AppForegroundEvent arrives,
     * and isAppInForeground's value!! has a value from the start.
     */
    internal val appForegroundSubject: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

    @JvmField internal val stateDisposable: Disposable
    @JvmField internal val safeguardDisposable: Disposable

    init {
        // concatMapCompletable waits for one event's Completable to finish before starting the
        // next. An event dispatched from inside an entry action or listener is queued behind the
        // current one rather than nested in it. processEvent catches Exception, so one failing
        // event leaves the stream running; only a non-Exception Throwable reaches the error
        // handler below and ends the subscription.
        stateDisposable = eventRelay
            .concatMapCompletable {
                processEvent(it)
            }
            .subscribe({
                Logger.debug("MessagingStateMachine unexpectedly completed its event relay")
            }, {
                Logger.error(it, "MessagingStateMachine failed to handle event relay")
            })

        // Fails the connection attempt when the machine stays in ConnectingState for 45 seconds
        safeguardDisposable = currentState
            .map { it is ConnectingState }
            .distinctUntilChanged()
            .switchMap {
                // switchMap disposes the pending delayed true when false arrives. Entering
                // connecting at t=0 and leaving at t=30 s cancels the timer, while staying until
                // t=45 s lets true through the filter. distinctUntilChanged keeps a repeated
                // connecting state from restarting the timer.
                if (it) {
                    // The delay runs on the computation scheduler, so the timeout dispatch below
                    // and its state machine processing start on that thread.
                    Observable.just(true).delay(45L, TimeUnit.SECONDS, Schedulers.computation())
                } else {
                    Observable.just(false)
                }
            }
            .filter { it }
            .subscribe({
                Logger.warn("MessagingStateMachine connecting state safeguard activated")
                // Goes through dispatch, so the delegate's onConnectionError fires first; the
                // event then drives ConnectingState to StartedState.
                dispatch(
                    MessagingEvent.ConnectionErrorEvent(
                        GarvidorConnectionError(
                            GarvidorConnectionError.CONNECTION_TIMEOUT,
                            "MessagingStateMachine connecting timeout"
                        )
                    )
                )
            }, {
                Logger.error(it, "MessagingStateMachine failed to safeguard connecting state")
            })
    }

    /**
     * Relay holding the flag set by [MessagingEvent.AppForegroundEvent] and cleared by
     * [MessagingEvent.AppBackgroundEvent].
     */
    override fun getAppForegroundRelay(): BehaviorRelay<Boolean> {
        return appForegroundSubject
    }

    /**
     * value!! relies on the relay having been seeded with false.
     */
    override fun isAppInForeground(): Boolean =
        appForegroundSubject.value!!

    override fun getConnectionState(): BehaviorRelay<IState> {
        return currentState
    }

    override fun dispatch(event: MessagingEvent) {
        // delegate callbacks are handled here, state-changing events go to the state machine
        Logger.debug("MessagingStateMachine received event = $event")
        // Events not matched below, such as start, stop, push, connectivity, connecting and
        // dispose events, fall to the else branch and reach the state machine.
        when (event) {
            is MessagingEvent.MessageReceivedEvent -> {
                delegate?.onMessageReceived(event.message)
            }
            is MessagingEvent.MessageReceivedConfirmedEvent -> {
                delegate?.onMessageReceivedConfirmed(event.message)
            }
            is MessagingEvent.MessageOpenedEvent -> {
                delegate?.onMessageOpened(event.message)
            }
            is MessagingEvent.MessageOpenedConfirmedEvent -> {
                delegate?.onMessageOpenedConfirmed(event.message)
            }
            is MessagingEvent.MessageSentEvent -> {
                delegate?.onMessageSent(event.message)
            }
            is MessagingEvent.MessageSentConfirmedEvent -> {
                delegate?.onMessageSentConfirmed(event.message)
            }
            is MessagingEvent.NotifyMessageOpenedCommandEvent -> {
                // Opening a message needs no state change, so it is turned directly into a command
                // for the consumer and never reaches the machine.
                consumer?.accept(ConnectionStateInput.Command.MessageOpenedCommand(event.messageId))
            }
            is MessagingEvent.PushErrorEvent -> {
                delegate?.onPushError(event.error)
            }
            is MessagingEvent.AuthenticationErrorEvent -> {
                // The delegate is told first, then the machine handles the event; the delegate
                // therefore sees the error while the old state is still current.
                delegate?.onAuthenticationError(event.error)
                eventRelay.accept(event)
            }
            is MessagingEvent.ConnectionErrorEvent -> {
                delegate?.onConnectionError(event.error)
                eventRelay.accept(event)
            }
            is MessagingEvent.AppForegroundEvent -> {
                // The foreground flag never reaches the state machine; scheduleWorkIfNeeded reads
                // it to decide whether to schedule background work.
                appForegroundSubject.accept(true)
            }
            is MessagingEvent.AppBackgroundEvent -> {
                appForegroundSubject.accept(false)
            }
            else -> eventRelay.accept(event)
        }
    }

    override fun dispose() {
        // Only enqueues DisposeRequestedEvent. Idle, Started, Connecting, Connected, Stopping and
        // Stopped accept it unconditionally, Restarting accepts it only when its matcher agrees,
        // and the actual teardown runs in the Disposing and Disposed entry actions.
        dispatch(MessagingEvent.DisposeRequestedEvent.INSTANCE)
    }

    /**
     * Assigns a delegate for incoming messages and Garvidor connection state:
     *
     * @param delegate that will receive incoming messages
     */
    override fun setDelegate(delegate: MessagingDelegate) {
        this.delegate = delegate
    }

    /**
     * @return the currently active state
     */
    override fun getState(): IState {
        // Never null, because currentState is seeded with IdleState and only receives states from
        // ActiveStateListener.
        return currentState.value!!
    }

    override fun setCommandConsumer(consumer: PublishRelay<ConnectionStateInput.Command>) {
        this.consumer = consumer
    }

    /**
     * Lets the state machine process [event]; a failure is logged together with the current state.
     */
    private fun processEvent(event: MessagingEvent): Completable {
        return Completable.fromAction {
            try {
                // Blocks until the transition, its listeners and any entry action finish, so the
                // Completable, and with it the next queued event, waits for the whole transition.
                stateMachine.processEventBlocking(event)
            } catch (t: Exception) {
                // The logged state is the one currentState last received, which may already
                // reflect a transition made during this event.
                Logger.error(t, "MessagingStateMachine processEvent: can't process event %s, current state is %s", event.toString(), currentState.value.toString())
            }
        }
    }

    /**
     * Sets up the state machine that processes the relayed events.
     */
    private fun createStateMachine(): StateMachine {
        return createStdLibStateMachine {
            // Keeps currentState, and through it getState and the connecting safeguard, in step
            // with the machine after every completed transition.
            addListener(ActiveStateListener(this@MessagingStateMachine))
            logger = object : StateMachine.Logger {
                override suspend fun log(lazyMessage: () -> String) {
                    Logger.debug("MessagingStateMachine log: ${lazyMessage()}")
                }
            }
            // Each require below checks, while the builder runs, that the transition has no
            // listener yet, so a second listener on one transition fails when the machine is
            // created.
            addInitialState(States.IdleState) {
                transition<MessagingEvent.StartCommandEvent> {
                    targetState = States.StartedState
                }
                // A push while idle starts the client just as a start command does, but it also
                // runs PushReceivedTransitionListener.
                transition<MessagingEvent.PushReceivedEvent> {
                    targetState = States.StartedState
                    require(listeners.isEmpty()) { "Listener is already set, only one listener is allowed in a builder" }
                    listeners.add(PushReceivedTransitionListener(this@MessagingStateMachine))
                }
                transition<MessagingEvent.DisposeRequestedEvent> {
                    targetState = States.DisposingState
                }
            }
            addState(States.StartedState) {
                onEntry { ClientEventHandler(this@MessagingStateMachine).invoke(this, it) }
                // The Started-to-Started transitions for start, push and connectivity exist to run
                // their listeners; each event gets its own listener.
                transition<MessagingEvent.StartCommandEvent> {
                    targetState = States.StartedState
                    require(listeners.isEmpty()) { "Listener is already set, only one listener is allowed in a builder" }
                    listeners.add(StartCommandTransitionListener(this@MessagingStateMachine))
                }
                transition<MessagingEvent.PushReceivedEvent> {
                    targetState = States.StartedState
                    require(listeners.isEmpty()) { "Listener is already set, only one listener is allowed in a builder" }
                    listeners.add(StartedPushReceivedTransitionListener(this@MessagingStateMachine))
                }
                transition<MessagingEvent.ConnectivityAvailableEvent> {
                    targetState = States.StartedState
                    require(listeners.isEmpty()) { "Listener is already set, only one listener is allowed in a builder" }
                    listeners.add(ConnectTransitionListener(this@MessagingStateMachine))
                }
                // Entering ConnectingState is what arms the 45-second safeguard in init.
                transition<MessagingEvent.ConnectingEvent> {
                    targetState = States.ConnectingState
                }
                transition<MessagingEvent.StopCommandEvent> {
                    targetState = States.StoppingState
                }
                transition<MessagingEvent.StoppedEvent> {
                    targetState = States.StoppedState
                }
                transition<MessagingEvent.DisposeRequestedEvent> {
                    targetState = States.DisposingState
                }
            }
            addState(States.ConnectingState) {
                onEntry { ConnectingOnEntry(this@MessagingStateMachine).invoke(this, it) }
                transition<MessagingEvent.ConnectedEvent> {
                    targetState = States.ConnectedState
                }
                transition<MessagingEvent.StoppedEvent> {
                    targetState = States.StoppedState
                }
                // An authentication error drops back to Idle, whereas a connection error,
                // including the safeguard timeout, returns to Started.
                transition<MessagingEvent.AuthenticationErrorEvent> {
                    targetState = States.IdleState
                }
                transition<MessagingEvent.ConnectionErrorEvent> {
                    targetState = States.StartedState
                }
                transition<MessagingEvent.StopCommandEvent> {
                    targetState = States.StoppingState
                }
                transition<MessagingEvent.DisposeRequestedEvent> {
                    targetState = States.DisposingState
                }
            }
            addState(States.ConnectedState) {
                onEntry { ConnectedOnEntry(this@MessagingStateMachine).invoke(this, it) }

                transition<MessagingEvent.StopCommandEvent> {
                    targetState = States.StoppingState
                }
                transition<MessagingEvent.StoppedEvent> {
                    targetState = States.StoppedState
                }
                transition<MessagingEvent.AuthenticationErrorEvent> {
                    targetState = States.IdleState
                }
                transition<MessagingEvent.ConnectionErrorEvent> {
                    // The matcher decides whether this ConnectionErrorEvent applies while
                    // connected; when it does, the machine returns to Started.
                    eventMatcher = ConnectedConnectionErrorEventMatcher(MessagingEvent.ConnectionErrorEvent::class)
                    targetState = States.StartedState
                }
                // A disconnect returns to Started, the same state that a ConnectionErrorEvent
                // accepted by the matcher above leads to.
                transition<MessagingEvent.DisconnectedEvent> {
                    targetState = States.StartedState
                }
                transition<MessagingEvent.DisposeRequestedEvent> {
                    targetState = States.DisposingState
                }
            }
            addState(States.StoppingState) {
                onEntry {
                    StoppingEntryAction(
                        this@MessagingStateMachine
                    ).invoke(this, it)
                }
                // A start request during stopping moves to Restarting, which waits for the stop to
                // finish before going back to Started.
                transition<MessagingEvent.StartCommandEvent> {
                    targetState = States.RestartingState
                }
                transition<MessagingEvent.PushReceivedEvent> {
                    targetState = States.StartedState
                    require(listeners.isEmpty()) { "Listener is already set, only one listener is allowed in a builder" }
                    listeners.add(StoppingPushReceivedTransitionListener(this@MessagingStateMachine))
                }
                transition<MessagingEvent.StoppedEvent> {
                    targetState = States.StoppedState
                }
                transition<MessagingEvent.DisposeRequestedEvent> {
                    targetState = States.DisposingState
                }
            }
            addState(States.StoppedState) {
                onEntry { ConnectionErrorOnEntry(this@MessagingStateMachine).invoke(this, it) }
                transition<MessagingEvent.StartCommandEvent> {
                    targetState = States.StartedState
                }
                transition<MessagingEvent.PushReceivedEvent> {
                    targetState = States.StartedState
                    require(listeners.isEmpty()) { "Listener is already set, only one listener is allowed in a builder" }
                    listeners.add(StoppedPushReceivedTransitionListener(this@MessagingStateMachine))
                }
                transition<MessagingEvent.AuthenticationErrorEvent> {
                    targetState = States.IdleState
                }
                transition<MessagingEvent.DisposeRequestedEvent> {
                    targetState = States.DisposingState
                }
            }
            // Has no entry action. Each transition except the authentication error one is guarded
            // by a matcher, so only events the matchers accept leave this state.
            addState(States.RestartingState) {
                transition<MessagingEvent.StoppedEvent> {
                    // A StoppedEvent the matcher accepts ends the restart in StartedState instead
                    // of StoppedState.
                    eventMatcher = RestartingStoppedEventMatcher(MessagingEvent.StoppedEvent::class)
                    targetState = States.StartedState
                }
                transition<MessagingEvent.PushReceivedEvent> {
                    eventMatcher = RestartingPushReceivedEventMatcher(MessagingEvent.PushReceivedEvent::class)
                    targetState = States.StartedState
                    require(listeners.isEmpty()) { "Listener is already set, only one listener is allowed in a builder" }
                    listeners.add(PushReceivedTransitionListener(this@MessagingStateMachine))
                }
                transition<MessagingEvent.StopCommandEvent> {
                    eventMatcher = RestartingStopCommandEventMatcher(MessagingEvent.StopCommandEvent::class)
                    targetState = States.StoppingState
                }
                transition<MessagingEvent.AuthenticationErrorEvent> {
                    targetState = States.IdleState
                }
                transition<MessagingEvent.DisposeRequestedEvent> {
                    eventMatcher = RestartingDisposeRequestedEventMatcher(MessagingEvent.DisposeRequestedEvent::class)
                    targetState = States.DisposingState
                }
            }
            addState(States.DisposingState) {
                // The only way out of DisposingState is DisposedEvent.
                onEntry { DisposingEntryAction(this@MessagingStateMachine).invoke(this, it) }
                transition<MessagingEvent.DisposedEvent> {
                    targetState = States.DisposedState
                }
            }
            // Final state; entering it finishes the machine, which then logs through onFinished.
            addFinalState(States.DisposedState) {
                onEntry { DisposeEntryAction(this@MessagingStateMachine).invoke(this, it) }
            }
            onFinished {
                Logger.debug("MessagingStateMachine finished")
            }
        }
    }

    companion object {
        /**
         * Sends a start command built from [event] to the command consumer of [machine].
         */
        @JvmStatic
        fun forwardEventToConsumer(machine: MessagingStateMachine, event: MessagingEvent) {
            // Only a StartCommandEvent carries login, password and skipPushUpdate; any other event
            // yields a default start command whose skipPushUpdate is true only for PushReceivedEvent.
            val command = if (event is MessagingEvent.StartCommandEvent) {
                // Example: StartCommandEvent(login, password, skipPushUpdate = false) becomes
                // StartCommand with those same three values.
                ConnectionStateInput.Command.StartCommand(event.login, event.password, event.skipPushUpdate)
            } else {
                // Example: PushReceivedEvent yields StartCommand(skipPushUpdate = true),
                // ConnectivityAvailableEvent yields skipPushUpdate = false, and both use
                // StartCommand's defaults for login and password.
                ConnectionStateInput.Command.StartCommand(skipPushUpdate = event is MessagingEvent.PushReceivedEvent)
            }
            machine.consumer?.accept(command)
        }

        /**
         * Schedules work unless the app-foreground flag is set; returns whether work was scheduled.
         */
        @JvmStatic
        fun scheduleWorkIfNeeded(machine: MessagingStateMachine, event: MessagingEvent): Boolean {
            // != true treats a null flag like false. Example: the flag is false and the event is
            // PushReceivedEvent, so scheduleMessaging gets true and the method returns true; with
            // the flag true, nothing is scheduled and it returns false.
            return if (machine.appForegroundSubject.value != true) {
                machine.workScheduler.scheduleMessaging(machine.context, event is MessagingEvent.PushReceivedEvent)
                true
            } else {
                false
            }
        }
    }

    internal class ActiveStateListener(private val owner: MessagingStateMachine) : StateMachine.Listener {
        override suspend fun onTransitionComplete(activeStates: Set<IState>, transitionParams: TransitionParams<*>) {
            // Publishes the first state of the set reported after each completed transition; the
            // Rx relays see only that one state.
            owner.currentState.accept(activeStates.first())
        }
    }
}
