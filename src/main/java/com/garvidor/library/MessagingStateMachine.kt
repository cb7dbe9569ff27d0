package com.garvidor.library

import android.content.Context
import bb.b_2
import bb.c_2
import com.garvidor.common.interfaces.IDisposable
import com.garvidor.library.exceptions.GarvidorConnectionError
import app.util.Logger2
import m3.MessagingDelegate
import app.scheduling.GarvidorWorkManager
import ob.o_2
import ru.nsk.kstatemachine.*
import ub.e_2
import java.util.concurrent.TimeUnit

class MessagingStateMachine(
    internal val context: Context,
    internal val garvidorWorkManager: GarvidorWorkManager
) : MessagingController, IDisposable {

    /**
     * Delegate notified of message and error events.
     */
    internal var delegate: MessagingDelegate? = null

    /**
     * Null until setCommandConsumer is called; commands issued before then are dropped.
     */
    internal var consumer: e_2<ConnectionStateInput.Command>? = null

    internal val eventRelay = c_2.S0<GarvidorEvent>()
    /**
     * Seeded with IdleState to match the machine's initial state, which also keeps the non-null
     * assertion in getState from failing.
     */
    internal val currentState = b_2.T0<IState>(States.IdleState)
    /**
     * currentState is declared before this line so it already exists when the machine, whose
     * ActiveStateListener writes to it, is built.
     */
    internal val stateMachine = createStateMachine()
    internal val connectivitySubject: b_2<Boolean> = b_2.T0(false)

    internal val stateDisposable: sb.c_2
    internal val safeguardDisposable: sb.c_2

    init {
        stateDisposable = eventRelay
            .o {
                processEvent(it)
            }
            .s({
                Logger2.debug("MessagingStateMachine unexpectedly completed its event relay")
            }, {
                Logger2.error(it, "MessagingStateMachine failed to handle event relay")
            })

        // Fails the connection attempt when the machine stays in ConnectingState for 45 seconds
        safeguardDisposable = currentState
            .j0 { it is States.ConnectingState }
            .D()
            .G0 {
                // Entering ConnectingState yields true only after 45 seconds, while leaving it
                // yields false at once.
                if (it) {
                    o_2.i0(true).y(45L, TimeUnit.SECONDS, nc.a_2.a())
                } else {
                    o_2.i0(false)
                }
            }
            .S { it }
            .B0({
                Logger2.warn("MessagingStateMachine connecting state safeguard activated")
                // Routed through sendEvent, so the delegate gets error code 9 and the machine
                // leaves ConnectingState for StartedState through its ConnectionErrorEvent
                // transition.
                sendEvent(
                    GarvidorEvent.ConnectionErrorEvent(
                        GarvidorConnectionError(
                            9,
                            "MessagingStateMachine connecting timeout"
                        )
                    )
                )
            }, {
                Logger2.error(it, "MessagingStateMachine failed to safeguard connecting state")
            })
    }

    /**
     * Relay holding the flag set by [GarvidorEvent.AppForegroundEvent] and cleared by
     * [GarvidorEvent.AppBackgroundEvent].
     */
    override fun connectivityRelay(): b_2<Boolean> {
        return connectivitySubject
    }

    override fun isConnectivityActive(): Boolean =
        connectivitySubject.U0()!!

    override fun stateRelay(): b_2<IState> {
        return currentState
    }

    override fun sendEvent(event: GarvidorEvent) {
        // delegate callbacks are handled here, state-changing events go to the state machine
        Logger2.debug("MessagingStateMachine received event = $event")
        when (event) {
            is GarvidorEvent.MessageReceivedEvent -> {
                delegate?.onMessageReceived(event.message)
            }
            is GarvidorEvent.MessageReceivedConfirmedEvent -> {
                delegate?.onMessageReceivedConfirmed(event.message)
            }
            is GarvidorEvent.MessageOpenedEvent -> {
                delegate?.onMessageOpened(event.message)
            }
            is GarvidorEvent.MessageOpenedConfirmedEvent -> {
                delegate?.onMessageOpenedConfirmed(event.message)
            }
            is GarvidorEvent.MessageSentEvent -> {
                delegate?.onMessageSent(event.message)
            }
            is GarvidorEvent.MessageSentConfirmedEvent -> {
                delegate?.onMessageSentConfirmed(event.message)
            }
            is GarvidorEvent.NotifyMessageOpenedCommandEvent -> {
                // Dropped when no command consumer is set.
                consumer?.accept(ConnectionStateInput.Command.MessageOpenedCommand(event.message))
            }
            is GarvidorEvent.PushErrorEvent -> {
                delegate?.onPushError(event.error)
            }
            is GarvidorEvent.AuthenticationErrorEvent -> {
                delegate?.onAuthenticationError(event.error)
                // Also relayed so the machine can move to IdleState; the delegate is told first.
                eventRelay.accept(event)
            }
            is GarvidorEvent.ConnectionErrorEvent -> {
                delegate?.onConnectionError(event.error)
                // Also relayed so the machine can return to StartedState; the delegate is told
                // first.
                eventRelay.accept(event)
            }
            is GarvidorEvent.AppForegroundEvent -> {
                // Foreground and background only update the flag and never reach the state
                // machine.
                connectivitySubject.accept(true)
            }
            is GarvidorEvent.AppBackgroundEvent -> {
                connectivitySubject.accept(false)
            }
            else -> eventRelay.accept(event)
        }
    }

    override fun dispose() {
        // Disposal is a transition, not an immediate teardown: every state except DisposingState
        // and DisposedState maps this event to DisposingState.
        sendEvent(GarvidorEvent.DisposeRequestedEvent)
    }

    /**
     * Assigns a delegate for incoming messages and Garvidor connection state:
     *
     * @param delegate that will receive incoming messages
     */
    override fun attachDelegate(delegate: MessagingDelegate) {
        // Only one delegate is kept; a later call replaces the previous one.
        this.delegate = delegate
    }

    /**
     * @return the currently active state
     */
    override fun getState(): IState {
        return currentState.U0()!!
    }

    override fun setCommandConsumer(consumer: c_2<ConnectionStateInput.Command>) {
        this.consumer = consumer
    }

    /**
     * Lets the state machine process [event]; a failure is logged together with the current state.
     */
    private fun processEvent(event: GarvidorEvent): ob.b_2 {
        return ob.b_2.m {
            try {
                // Exceptions are caught here, so a failing event is logged instead of reaching the
                // relay's error handler in init.
                stateMachine.processEvent(event)
            } catch (t: Exception) {
                Logger2.error(t, "MessagingStateMachine processEvent: can't process event %s, current state is %s", event.toString(), currentState.U0().toString())
            }
        }
    }

    /**
     * Sets up the state machine that processes the relayed events.
     */
    private fun createStateMachine(): StateMachine {
        return ru.nsk.kstatemachine.createStateMachine {
            addListener(ActiveStateListener(this@MessagingStateMachine))
            logger = StateMachine.Logger { message: String ->
                Logger2.debug("MessagingStateMachine log: $message")
            }
            addInitialState(States.IdleState) {
                transition<GarvidorEvent.StartCommandEvent> {
                    targetState = States.StartedState
                }
                transition<GarvidorEvent.PushReceivedEvent> {
                    targetState = States.StartedState
                    // Each transition takes at most one listener; a second assignment fails while
                    // the machine is being built.
                    require(listener == null) { "Listener is already set, only one listener is allowed in a builder" }
                    listener = IdlePushReceivedListener(this@MessagingStateMachine)
                }
                transition<GarvidorEvent.DisposeRequestedEvent> {
                    targetState = States.DisposingState
                }
            }
            addState(States.StartedState) {
                onEntry(block = ClientEventHandler(this@MessagingStateMachine))
                transition<GarvidorEvent.StartCommandEvent> {
                    targetState = States.StartedState
                    require(listener == null) { "Listener is already set, only one listener is allowed in a builder" }
                    listener = StoppedTransitionListener(this@MessagingStateMachine)
                }
                transition<GarvidorEvent.PushReceivedEvent> {
                    targetState = States.StartedState
                    require(listener == null) { "Listener is already set, only one listener is allowed in a builder" }
                    listener = DisposeTransitionListener(this@MessagingStateMachine)
                }
                transition<GarvidorEvent.ConnectivityAvailableEvent> {
                    targetState = States.StartedState
                    require(listener == null) { "Listener is already set, only one listener is allowed in a builder" }
                    listener = ConnectTransitionListener(this@MessagingStateMachine)
                }
                transition<GarvidorEvent.ConnectingEvent> {
                    targetState = States.ConnectingState
                }
                transition<GarvidorEvent.StopCommandEvent> {
                    targetState = States.SentMessageManager
                }
                transition<GarvidorEvent.StoppedEvent> {
                    targetState = States.StoppedState
                }
                transition<GarvidorEvent.DisposeRequestedEvent> {
                    targetState = States.DisposingState
                }
            }
            addState(States.ConnectingState) {
                onEntry(block = ConnectedOnEntry(this@MessagingStateMachine))
                transition<GarvidorEvent.ConnectedEvent> {
                    targetState = States.ConnectedState
                }
                transition<GarvidorEvent.StoppedEvent> {
                    targetState = States.StoppedState
                }
                transition<GarvidorEvent.AuthenticationErrorEvent> {
                    // An authentication error returns to IdleState, whereas a connection error
                    // goes back to StartedState.
                    targetState = States.IdleState
                }
                transition<GarvidorEvent.ConnectionErrorEvent> {
                    targetState = States.StartedState
                }
                transition<GarvidorEvent.StopCommandEvent> {
                    targetState = States.SentMessageManager
                }
                transition<GarvidorEvent.DisposeRequestedEvent> {
                    targetState = States.DisposingState
                }
            }
            addState(States.ConnectedState) {
                onEntry(block = DisconnectOnEntry(this@MessagingStateMachine))

                transition<GarvidorEvent.StopCommandEvent> {
                    targetState = States.SentMessageManager
                }
                transition<GarvidorEvent.StoppedEvent> {
                    targetState = States.StoppedState
                }
                transition<GarvidorEvent.AuthenticationErrorEvent> {
                    targetState = States.IdleState
                }
                transition<GarvidorEvent.ConnectionErrorEvent> {
                    targetState = States.StartedState
                }
                transition<GarvidorEvent.DisconnectedEvent> {
                    targetState = States.StartedState
                }
                transition<GarvidorEvent.DisposeRequestedEvent> {
                    targetState = States.DisposingState
                }
            }
            addState(States.SentMessageManager) {
                onEntry(
                    block = ConnectedStateEntryAction(
                        this@MessagingStateMachine
                    )
                )
                transition<GarvidorEvent.StartCommandEvent> {
                    targetState = States.RestartingState
                }
                transition<GarvidorEvent.PushReceivedEvent> {
                    targetState = States.StartedState
                    require(listener == null) { "Listener is already set, only one listener is allowed in a builder" }
                    listener = AuthenticationErrorEventGuardListener(this@MessagingStateMachine)
                }
                transition<GarvidorEvent.StoppedEvent> {
                    targetState = States.StoppedState
                }
                transition<GarvidorEvent.DisposeRequestedEvent> {
                    targetState = States.DisposingState
                }
            }
            addState(States.StoppedState) {
                onEntry(block = ConnectionErrorOnEntry(this@MessagingStateMachine))
                transition<GarvidorEvent.StartCommandEvent> {
                    targetState = States.StartedState
                }
                transition<GarvidorEvent.PushReceivedEvent> {
                    targetState = States.StartedState
                    require(listener == null) { "Listener is already set, only one listener is allowed in a builder" }
                    listener = DisconnectTransitionListenerB(this@MessagingStateMachine)
                }
                transition<GarvidorEvent.AuthenticationErrorEvent> {
                    targetState = States.IdleState
                }
                transition<GarvidorEvent.DisposeRequestedEvent> {
                    targetState = States.DisposingState
                }
            }
            addState(States.RestartingState) {
                transition<GarvidorEvent.StoppedEvent> {
                    targetState = States.StartedState
                }
                transition<GarvidorEvent.PushReceivedEvent> {
                    targetState = States.StartedState
                    require(listener == null) { "Listener is already set, only one listener is allowed in a builder" }
                    listener = RestartingPushReceivedListener(this@MessagingStateMachine)
                }
                transition<GarvidorEvent.StopCommandEvent> {
                    targetState = States.SentMessageManager
                }
                transition<GarvidorEvent.AuthenticationErrorEvent> {
                    targetState = States.IdleState
                }
                transition<GarvidorEvent.DisposeRequestedEvent> {
                    targetState = States.DisposingState
                }
            }
            addState(States.DisposingState) {
                onEntry(block = DisposingEntryAction(this@MessagingStateMachine))
                transition<GarvidorEvent.DisposedEvent> {
                    targetState = States.DisposedState
                }
            }
            // DisposedState is final; once it is entered the machine finishes and onFinished runs,
            // so later events cause no transitions.
            addFinalState(States.DisposedState) {
                onEntry(block = DisposedStateEntryAction(this@MessagingStateMachine))
            }
            onFinished {
                Logger2.debug("MessagingStateMachine finished")
            }
        }
    }

    companion object {
        /**
         * Sends a start command built from [event] to the command consumer of [machine].
         */
        @JvmStatic
        fun forwardEventToConsumer(machine: MessagingStateMachine, event: GarvidorEvent) {
            // Only a StartCommandEvent carries params, options and fromPush; any other event
            // yields a default start command whose fromPush is true only for PushReceivedEvent.
            val command = if (event is GarvidorEvent.StartCommandEvent) {
                ConnectionStateInput.Command.StartCommand(event.params, event.options, event.fromPush)
            } else {
                ConnectionStateInput.Command.StartCommand(fromPush = event is GarvidorEvent.PushReceivedEvent)
            }
            // Nothing is sent when no consumer has been set.
            machine.consumer?.accept(command)
        }

        /**
         * Schedules work unless the connectivity flag is set; returns whether work was scheduled.
         */
        @JvmStatic
        fun scheduleWorkIfNeeded(machine: MessagingStateMachine, event: GarvidorEvent): Boolean {
            // A null flag counts as unset, so work is enqueued unless the flag is exactly true.
            return if (machine.connectivitySubject.U0() != true) {
                // The work request records whether a push triggered it.
                machine.garvidorWorkManager.enqueueWork(machine.context, event is GarvidorEvent.PushReceivedEvent)
                true
            } else {
                false
            }
        }
    }

    internal class ActiveStateListener(private val owner: MessagingStateMachine) : StateMachine.Listener {
        override fun onTransitionComplete(transitionParams: TransitionParams<*>, activeStates: Set<IState>) {
            // Publishes the state now active, so stateRelay and getState follow every completed
            // transition.
            val currentState = activeStates.first()
            owner.currentState.accept(currentState)
        }
    }
}
