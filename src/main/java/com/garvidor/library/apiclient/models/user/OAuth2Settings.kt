/*
 * Holds the OAuth client credentials, a timestamp and an optional access token. Each secondary
 * constructor fills the primary one, taking the credentials and createdAt from a registration
 * reply or from explicit values.
 */
package com.garvidor.library.apiclient.models.user

import com.google.gson.annotations.Expose
import com.garvidor.library.apiclient.models.auth.AccessToken
import com.garvidor.library.apiclient.models.auth.AuthResponse
import com.garvidor.library.apiclient.models.registration.RegistrationResponse

data class OAuth2Settings(
    @Expose
    val clientId: String? = null,
    @Expose
    val clientSecret: String? = null,
    @Expose
    val timestamp: Long = 0,
    @Expose
    var accessToken: AccessToken?
) {

    /**
     * Leaves the access token null until an auth response is available.
     */
    constructor(reg: RegistrationResponse) : this(
        reg.oauthClient.clientId,
        reg.oauthClient.clientSecret,
        reg.createdAt,
        null
    )

    /**
     * Throws if the auth response has no access token; expiresIn is passed to AccessToken
     * unchanged.
     */
    constructor(reg: RegistrationResponse, auth: AuthResponse) : this(
        reg.oauthClient.clientId,
        reg.oauthClient.clientSecret,
        reg.createdAt,
        AccessToken(auth.accessToken!!, auth.expiresIn)
    )

    /**
     * Builds settings from stored values with no token yet.
     */
    constructor(clientId: String, clientSecret: String, timestamp: Long) : this(
        clientId,
        clientSecret,
        timestamp,
        null
    )
}
