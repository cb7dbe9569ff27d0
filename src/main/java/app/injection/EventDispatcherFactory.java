package app.injection;

import app.sent.SentMessageSender;
import app.sent.XmppSentMessageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Returns the XmppSentMessageManager itself rather than building a new object, so both types
 * resolve to one instance.
 */
public final class EventDispatcherFactory implements Factory<SentMessageSender> {
  public final Provider<XmppSentMessageManager> eventSourceProvider;

  public EventDispatcherFactory(Provider<XmppSentMessageManager> eventSourceProvider) {
    this.eventSourceProvider = eventSourceProvider;
  }

  @Override
  public SentMessageSender get() {
    return Preconditions.checkNotNullFromProvides(
        eventSourceProvider.get());
  }
}
