package app.ui.di

import app.garvidor.core.MessageStore
import app.injection.AppComponent

/**
 * Built by UiHost.init from the client's component; every getter reads through it.
 */
class UiComponentImpl(private val component: AppComponent) : UiComponent {
    override fun messageStore(): MessageStore = component.router
}
