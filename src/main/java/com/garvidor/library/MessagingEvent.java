/*
 * Every event the messaging state machine can receive, as final nested subclasses of one abstract
 * base that implements the library's Event interface. Events without data are singletons reached
 * through INSTANCE behind a private constructor; events with data are created per use. Each
 * subclass passes its own class name to the base, so logs and toString print that name. Matchers
 * elsewhere in the package pick events by instanceof on these subclasses.
 */
package com.garvidor.library;

import com.garvidor.library.exceptions.GarvidorAuthenticationError;
import com.garvidor.library.exceptions.GarvidorConnectionError;
import com.garvidor.library.exceptions.PushServicesException;
import com.garvidor.library.messages.GarvidorMessage;

import kotlin.jvm.internal.Intrinsics;

import ru.nsk.kstatemachine.event.Event;

public abstract class MessagingEvent implements Event {
   /**
    * Set once by the constructor and never changed; each subclass here passes its simple class
    * name, for example "ConnectedEvent".
    */
   public final String name;

   /**
    * Returns name instead of the default class-and-hash form, so ConnectedEvent.INSTANCE prints as
    * ConnectedEvent.
    */
   @Override
   public final String toString() {
      return this.name;
   }

   /**
    * Does not check name for null; the subclasses here all pass string literals.
    */
   public MessagingEvent(String name) {
      this.name = name;
   }

   public MessagingEvent(String name, int unused) {
      this(name);
   }

   /**
    * The private constructor plus INSTANCE means exactly one object exists, so identity checks and
    * type checks agree for this event.
    */
   public static final class AppBackgroundEvent extends MessagingEvent {
      public static final AppBackgroundEvent INSTANCE = new AppBackgroundEvent();

      private AppBackgroundEvent() {
         super("AppBackgroundEvent", 0);
      }
   }

   /**
    * Same single-instance layout as AppBackgroundEvent; the two differ only in type and name.
    */
   public static final class AppForegroundEvent extends MessagingEvent {
      public static final AppForegroundEvent INSTANCE = new AppForegroundEvent();

      private AppForegroundEvent() {
         super("AppForegroundEvent", 0);
      }
   }

   /**
    * Events with a payload get a new object per occurrence. The argument goes through Intrinsics.checkNotNullParameter under
    * its parameter name before it is stored.
    */
   public static final class AuthenticationErrorEvent extends MessagingEvent {
      /**
       * Final and set only after the null check, so getError never returns null.
       */
      public final GarvidorAuthenticationError error;

      public AuthenticationErrorEvent(GarvidorAuthenticationError error) {
         super("AuthenticationErrorEvent", 0);
         Intrinsics.checkNotNullParameter(error, "error");
         this.error = error;
      }

      public final GarvidorAuthenticationError getError() {
         return this.error;
      }
   }

   /**
    * Singleton; ConnectedEvent and ConnectingEvent are separate types, so a matcher for one
    * ignores the other.
    */
   public static final class ConnectedEvent extends MessagingEvent {
      public static final ConnectedEvent INSTANCE = new ConnectedEvent();

      private ConnectedEvent() {
         super("ConnectedEvent", 0);
      }
   }

   public static final class ConnectingEvent extends MessagingEvent {
      public static final ConnectingEvent INSTANCE = new ConnectingEvent();

      private ConnectingEvent() {
         super("ConnectingEvent", 0);
      }
   }

   /**
    * Holds a GarvidorConnectionError; because it is a separate final class from
    * AuthenticationErrorEvent, the AuthenticationErrorEvent matchers never accept it.
    */
   public static final class ConnectionErrorEvent extends MessagingEvent {
      public final GarvidorConnectionError error;

      public ConnectionErrorEvent(GarvidorConnectionError error) {
         super("ConnectionErrorEvent", 0);
         Intrinsics.checkNotNullParameter(error, "error");
         this.error = error;
      }

      public final GarvidorConnectionError getError() {
         return this.error;
      }
   }

   /**
    * Data-free singleton, like the app and connection events above.
    */
   public static final class ConnectivityAvailableEvent extends MessagingEvent {
      public static final ConnectivityAvailableEvent INSTANCE = new ConnectivityAvailableEvent();

      private ConnectivityAvailableEvent() {
         super("ConnectivityAvailableEvent", 0);
      }
   }

   /**
    * Singleton; distinct from ConnectionErrorEvent, which carries an error object.
    */
   public static final class DisconnectedEvent extends MessagingEvent {
      public static final DisconnectedEvent INSTANCE = new DisconnectedEvent();

      private DisconnectedEvent() {
         super("DisconnectedEvent", 0);
      }
   }

   /**
    * Singleton; DisposeRequestedEventGuard matches it by type.
    */
   public static final class DisposeRequestedEvent extends MessagingEvent {
      public static final DisposeRequestedEvent INSTANCE = new DisposeRequestedEvent();

      private DisposeRequestedEvent() {
         super("DisposeRequestedEvent", 0);
      }
   }

   /**
    * Singleton that DisposingEntryAction dispatches once it has handled safeguardDisposable.
    */
   public static final class DisposedEvent extends MessagingEvent {
      public static final DisposedEvent INSTANCE = new DisposedEvent();

      private DisposedEvent() {
         super("DisposedEvent", 0);
      }
   }

   /**
    * All message events share one shape: a single final GarvidorMessage, set once and exposed both
    * directly and through a getter.
    */
   public static final class MessageOpenedConfirmedEvent extends MessagingEvent {
      public final GarvidorMessage message;

      public MessageOpenedConfirmedEvent(GarvidorMessage message) {
         super("MessageOpenedConfirmedEvent", 0);
         Intrinsics.checkNotNullParameter(message, "message");
         this.message = message;
      }

      public final GarvidorMessage getMessage() {
         return this.message;
      }
   }

   /**
    * MessageOpenedEvent and MessageOpenedConfirmedEvent hold the same GarvidorMessage type yet are
    * separate final classes, told apart only by type.
    */
   public static final class MessageOpenedEvent extends MessagingEvent {
      public final GarvidorMessage message;

      public MessageOpenedEvent(GarvidorMessage message) {
         super("MessageOpenedEvent", 0);
         Intrinsics.checkNotNullParameter(message, "message");
         this.message = message;
      }

      public final GarvidorMessage getMessage() {
         return this.message;
      }
   }

   /**
    * A distinct class from MessageReceivedEvent, so the two are told apart by type alone, not by a
    * flag.
    */
   public static final class MessageReceivedConfirmedEvent extends MessagingEvent {
      public final GarvidorMessage message;

      public MessageReceivedConfirmedEvent(GarvidorMessage message) {
         super("MessageReceivedConfirmedEvent", 0);
         Intrinsics.checkNotNullParameter(message, "message");
         this.message = message;
      }

      public final GarvidorMessage getMessage() {
         return this.message;
      }
   }

   public static final class MessageReceivedEvent extends MessagingEvent {
      public final GarvidorMessage message;

      public MessageReceivedEvent(GarvidorMessage message) {
         super("MessageReceivedEvent", 0);
         Intrinsics.checkNotNullParameter(message, "message");
         this.message = message;
      }

      public final GarvidorMessage getMessage() {
         return this.message;
      }
   }

   /**
    * As with the received pair, MessageSentConfirmedEvent and MessageSentEvent are separate final
    * classes with identical fields.
    */
   public static final class MessageSentConfirmedEvent extends MessagingEvent {
      public final GarvidorMessage message;

      public MessageSentConfirmedEvent(GarvidorMessage message) {
         super("MessageSentConfirmedEvent", 0);
         Intrinsics.checkNotNullParameter(message, "message");
         this.message = message;
      }

      public final GarvidorMessage getMessage() {
         return this.message;
      }
   }

   public static final class MessageSentEvent extends MessagingEvent {
      public final GarvidorMessage message;

      public MessageSentEvent(GarvidorMessage message) {
         super("MessageSentEvent", 0);
         Intrinsics.checkNotNullParameter(message, "message");
         this.message = message;
      }

      public final GarvidorMessage getMessage() {
         return this.message;
      }
   }

   /**
    * Carries only the identifier string, not a GarvidorMessage.
    */
   public static final class NotifyMessageOpenedCommandEvent extends MessagingEvent {
      public final String messageId;

      /**
       * The check rejects null, but an empty id passes unchanged.
       */
      public NotifyMessageOpenedCommandEvent(String messageId) {
         super("NotifyMessageOpenedCommandEvent", 0);
         Intrinsics.checkNotNullParameter(messageId, "messageId");
         this.messageId = messageId;
      }

      public final String getMessageId() {
         return this.messageId;
      }
   }

   /**
    * Holds a PushServicesException, not one of the Garvidor error types used by the authentication
    * and connection error events.
    */
   public static final class PushErrorEvent extends MessagingEvent {
      public final PushServicesException error;

      public PushErrorEvent(PushServicesException error) {
         super("PushErrorEvent", 0);
         Intrinsics.checkNotNullParameter(error, "error");
         this.error = error;
      }

      public final PushServicesException getError() {
         return this.error;
      }
   }

   /**
    * Singleton with no data; PushReceivedEventMatcherAlt selects it by type.
    */
   public static final class PushReceivedEvent extends MessagingEvent {
      public static final PushReceivedEvent INSTANCE = new PushReceivedEvent();

      private PushReceivedEvent() {
         super("PushReceivedEvent", 0);
      }
   }

   /**
    * Unlike the other payload events, login and password are stored without a call to Intrinsics.checkNotNullParameter, so
    * nothing in this class rejects null values.
    */
   public static final class StartCommandEvent extends MessagingEvent {
      /**
       * Plain public fields with no getters, unlike the other payload events.
       */
      public final String login;
      public final String password;
      /**
       * Primitive, so it always holds a value; the constructor sets all three fields.
       */
      public final boolean skipPushUpdate;

      /**
       * Nothing is validated or trimmed; the three arguments are stored exactly as given.
       */
      public StartCommandEvent(String login, String password, boolean skipPushUpdate) {
         super("StartCommandEvent", 0);
         this.login = login;
         this.password = password;
         this.skipPushUpdate = skipPushUpdate;
      }
   }

   public static final class StopCommandEvent extends MessagingEvent {
      public static final StopCommandEvent INSTANCE = new StopCommandEvent();

      private StopCommandEvent() {
         super("StopCommandEvent", 0);
      }
   }

   public static final class StoppedEvent extends MessagingEvent {
      public static final StoppedEvent INSTANCE = new StoppedEvent();

      private StoppedEvent() {
         super("StoppedEvent", 0);
      }
   }
}
