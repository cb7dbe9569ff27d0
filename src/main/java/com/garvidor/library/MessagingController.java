package com.garvidor.library;

import bb.b_2;
import bb.c_2;

import tg.r_2;

public interface MessagingController {
   b_2 getConnectionState();

   b_2 getConnectionStatus();

   r_2 getState();

   /**
    * Accepts any MessagingEvent, including the shared singleton instances.
    */
   void dispatch(MessagingEvent event);

   boolean isStarted();

   void setDelegate(m3.b_2 delegate);

   void subscribe(c_2 observer);
}
