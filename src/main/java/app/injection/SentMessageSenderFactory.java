/*
 * Hands out the XmppSentMessageManager under its SentMessageSender type, returning the same
 * reference without wrapping it. When the input provider is a singleton, callers of either type
 * reach one object.
 */
package app.injection;

import app.sent.SentMessageSender;
import app.sent.XmppSentMessageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SentMessageSenderFactory implements Factory<SentMessageSender> {
  public final Provider<XmppSentMessageManager> xmppSentMessageManagerProvider;

  public SentMessageSenderFactory(Provider<XmppSentMessageManager> xmppSentMessageManagerProvider) {
    this.xmppSentMessageManagerProvider = xmppSentMessageManagerProvider;
  }

  @Override
  public SentMessageSender get() {
    return Preconditions.checkNotNullFromProvides(
        xmppSentMessageManagerProvider.get());
  }
}
