package app.ui.di

import app.garvidor.core.MessageStore

/**
 * What the library's list widgets take from the client: the message store that message rows read
 * reply previews from.
 */
interface UiComponent {
    fun messageStore(): MessageStore
}
