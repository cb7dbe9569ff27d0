/*
 * Builds the push connection address (hostname, port, domain) for one app from a registration
 * reply and checks that it is usable.
 */
package com.garvidor.library.apiclient.models.user

import com.google.gson.annotations.Expose
import com.garvidor.library.GarvidorDefaults
import com.garvidor.library.apiclient.models.registration.RegistrationResponse

data class BrandDomain(
    @Expose val hostname: String,
    @Expose val port: Int,
    @Expose val domain: String
) {
    /**
     * Only hostname and domain are checked; any port value, including zero, passes.
     */
    fun isValid():Boolean {
        return !hostname.isNullOrBlank() && !domain.isNullOrBlank()
    }

    companion object {
        fun fromRegistrationResponse(response: RegistrationResponse): BrandDomain {
            val app = response.fkApp
            val customerId = app.fkCustomer.idCustomer

            // For idApp 7 and customer 3 this gives "push7-3.", and the default suffix turns it
            // into "push7-3.xmpp.push-service.example".
            val domain = "push${app.idApp}-${customerId}."

            val hostname = if (!app.publicDNSsuffix.isNullOrBlank()) {
                domain + app.publicDNSsuffix
            } else {
                domain + "xmpp.push-service.example"
            }
            val portNumber = GarvidorDefaults.defaultPort
            // The hostname follows publicDNSsuffix when one is set, but the domain always takes
            // the fixed default suffix.
            return BrandDomain(hostname, portNumber, domain + "xmpp.push-service.example")
        }
    }

}
