package app.ui

import app.checks.Checks
import app.injection.ApplicationComponent
import app.ui.di.UiComponent
import app.ui.di.UiComponentImpl
import com.garvidor.library.PushClient

internal object UiHost {

    @JvmField
    var service: UiComponentImpl? = null

    /**
     * Throws until init() has assigned service.
     */
    fun getService(): UiComponent {
        return service ?: throw IllegalStateException("Please invoke GarvidorUi.INSTANCE.init() first!")
    }

    fun init() {
        // The cast throws if the client has no component or a component of another type.
        val component = Checks.checkNotNull(
            (PushClient.getInstance() as PushClient).component as ApplicationComponent
        )
        Checks.checkRequirement(component, ApplicationComponent::class.java)
        service = UiComponentImpl(component)
        getService()
    }
}
