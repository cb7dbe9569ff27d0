/*
 * Interface to the messaging state machine: events go in through dispatch, and the current state
 * is readable directly or as a BehaviorRelay, which replays the latest value to each new
 * subscriber.
 */
package com.garvidor.library;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import ru.nsk.kstatemachine.state.IState;

public interface MessagingController {
   BehaviorRelay<IState> getConnectionState();

   BehaviorRelay<Boolean> getAppForegroundRelay();

   IState getState();

   void dispatch(MessagingEvent event);

   boolean isAppInForeground();

   void setDelegate(api.MessagingDelegate delegate);

   void setCommandConsumer(PublishRelay<ConnectionStateInput.Command> consumer);
}
