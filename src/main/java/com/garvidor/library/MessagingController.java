package com.garvidor.library;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import ru.nsk.kstatemachine.state.IState;

public interface MessagingController {
   BehaviorRelay<IState> getConnectionState();

   BehaviorRelay<Boolean> getConnectionStatus();

   IState getState();

   /**
    * Accepts any MessagingEvent, including the shared singleton instances.
    */
   void dispatch(MessagingEvent event);

   boolean isStarted();

   void setDelegate(api.MessagingDelegate delegate);

   void subscribe(PublishRelay<ConnectionStateInput.Command> observer);
}
