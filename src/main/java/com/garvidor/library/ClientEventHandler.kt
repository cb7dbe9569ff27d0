package com.garvidor.library

import com.garvidor.library.exceptions.GarvidorConnectionError
import tg.v0_2

class ClientEventHandler internal constructor(val client: MessagingStateMachine) : (StartedState, v0_2) -> Unit {

    public override fun invoke(state: StartedState, transition: v0_2) {
        when (transition.c()) {
            is GarvidorEvent.StartCommandEvent -> {
                client.forwardEventToConsumer(transition.c() as GarvidorEvent.StartCommandEvent)

            }
            is GarvidorEvent.DisconnectedEvent -> {
                // A disconnect reaches the delegate as a connection error with code 6, not through
                // the consumer; nothing is reported if delegate is null.
                val exception = GarvidorConnectionError(6)
                client.delegate?.onConnectionError(exception)
            }
            else -> {
                // The cast throws if the payload is not a GarvidorEvent.
                client.forwardEventToConsumer(transition.c() as GarvidorEvent)
            }
        }
    }
}
