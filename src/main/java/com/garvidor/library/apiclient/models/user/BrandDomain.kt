package com.garvidor.library.apiclient.models.user

import ba.a_2
import com.garvidor.library.LibraryDefaults
import com.garvidor.library.apiclient.models.registration.RegistrationResponse

data class BrandDomain(
    @a_2 val hostname: String,
    @a_2 val port: Int,
    @a_2 val domain: String
) {
    /**
     * Only hostname and domain must be non-blank; port is not checked.
     */
    fun isValid():Boolean {
        return !hostname.isNullOrBlank() && !domain.isNullOrBlank()
    }

    companion object {
        fun fromRegistrationResponse(response: RegistrationResponse): BrandDomain {
            val app = response.fkApp
            val customerId = app.fkCustomer.idCustomer

            // With idApp 12 and customer 34 this gives "push12-34.", and the trailing dot lets a
            // suffix be appended directly.
            val domain = "push${app.idApp}-${customerId}."

            val hostname = if (!app.publicDNSsuffix.isNullOrBlank()) {
                domain + app.publicDNSsuffix
            } else {
                domain + "xmpp.push-service.example"
            }
            val portNumber = LibraryDefaults.XMPP_PORT.toInt()
            // Domain always takes the fixed suffix, even when hostname used publicDNSsuffix.
            return BrandDomain(hostname, portNumber, domain + "xmpp.push-service.example")
        }
    }

}
