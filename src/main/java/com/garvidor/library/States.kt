/*
 * Each property reads the INSTANCE singleton of the like-named state class, so States.IdleState
 * and IdleState.INSTANCE are the same object and identity comparisons between them hold. The
 * values are read when States is first initialized. The property types are fully qualified because
 * each property name shadows its class name inside this object.
 */
package com.garvidor.library

/**
 * The states of [MessagingStateMachine], one shared instance each.
 */
object States {
    val IdleState: com.garvidor.library.IdleState = com.garvidor.library.IdleState.INSTANCE
    val StartedState: com.garvidor.library.StartedState = com.garvidor.library.StartedState.INSTANCE
    val ConnectingState: com.garvidor.library.ConnectingState = com.garvidor.library.ConnectingState.INSTANCE
    val ConnectedState: com.garvidor.library.ConnectedState = com.garvidor.library.ConnectedState.INSTANCE
    val StoppingState: com.garvidor.library.StoppingState = com.garvidor.library.StoppingState.INSTANCE
    val StoppedState: com.garvidor.library.StoppedState = com.garvidor.library.StoppedState.INSTANCE
    val RestartingState: com.garvidor.library.RestartingState = com.garvidor.library.RestartingState.INSTANCE
    val DisposingState: com.garvidor.library.DisposingState = com.garvidor.library.DisposingState.INSTANCE
    val DisposedState: com.garvidor.library.DisposedState = com.garvidor.library.DisposedState.INSTANCE
}
