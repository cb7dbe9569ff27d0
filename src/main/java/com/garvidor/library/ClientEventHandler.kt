/*
 * Handles transitions into StartedState. Start commands and other messaging events go to
 * MessagingStateMachine.forwardEventToConsumer along with this handler's client. A disconnect is
 * not forwarded; it is reported to the client's delegate as a connection error.
 */
package com.garvidor.library

import com.garvidor.library.exceptions.GarvidorConnectionError
import ru.nsk.kstatemachine.transition.TransitionParams

class ClientEventHandler internal constructor(val client: MessagingStateMachine) : (StartedState, TransitionParams<*>) -> Unit {

    public override fun invoke(state: StartedState, transition: TransitionParams<*>) {
        when (transition.event) {
            is MessagingEvent.StartCommandEvent -> {
                MessagingStateMachine.forwardEventToConsumer(client, transition.event as MessagingEvent.StartCommandEvent)

            }
            is MessagingEvent.DisconnectedEvent -> {
                // A disconnect always uses the SERVICE_STOPPED reason, and when the client has no
                // delegate the error is not reported anywhere.
                val exception = GarvidorConnectionError(GarvidorConnectionError.SERVICE_STOPPED)
                client.delegate?.onConnectionError(exception)
            }
            else -> {
                // The cast throws if the payload is not a MessagingEvent.
                MessagingStateMachine.forwardEventToConsumer(client, transition.event as MessagingEvent)
            }
        }
    }
}
