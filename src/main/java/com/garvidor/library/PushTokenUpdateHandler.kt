package com.garvidor.library

import app.util.Logger
import com.garvidor.library.exceptions.PushServicesException
import io.reactivex.functions.Consumer

/**
 * Error step of the push token request: a push services failure reaches the delegate as a
 * [MessagingEvent.PushErrorEvent]; the start goes on without a token.
 */
internal class PushTokenUpdateHandler(val owner: ConnectionStateInput) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.error(error, "MessagingManager can't get the push token: %s", error.message)
        if (error is PushServicesException) {
            owner.messagingStateMachine.dispatch(MessagingEvent.PushErrorEvent(error))
        }
    }
}
