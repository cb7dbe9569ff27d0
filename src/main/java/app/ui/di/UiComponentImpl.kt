package app.ui.di

import app.garvidor.core.MessageStore
import app.injection.AppComponent
import app.sent.SentMessageSender
import javax.inject.Provider

/**
 * Built by UiHost.init from the client's component; every getter reads through it.
 */
class UiComponentImpl(private val component: AppComponent) : UiComponent {
    /** The sender that SendFieldView sends its messages through. */
    @JvmField
    val sentMessageSenderProvider: Provider<SentMessageSender> = component.sentMessageSenderProvider

    override fun messageStore(): MessageStore = component.repository
}
