/*
 * Holds the process-wide UI component. init builds it from the client's app component, and
 * getService returns it or throws until init has run.
 */
package app.ui

import app.injection.AppComponent
import app.ui.di.UiComponent
import app.ui.di.UiComponentImpl
import com.garvidor.library.GarvidorClient
import dagger.internal.Preconditions

internal object UiHost {

    @JvmField
    var service: UiComponentImpl? = null

    fun getService(): UiComponent {
        return service ?: throw IllegalStateException("Please invoke GarvidorUi.INSTANCE.init() first!")
    }

    fun init() {
        // This throws if the client has no component, and the cast fails if it is not an
        // AppComponent.
        val component = Preconditions.checkNotNull(
            (GarvidorClient.getInstance() as GarvidorClient).component as AppComponent
        )
        Preconditions.checkBuilderRequirement(component, AppComponent::class.java)
        service = UiComponentImpl(component)
        getService()
    }
}
