package com.garvidor.library.apiclient.models.auth

import ba.c_2

/**
 * The annotation names are the snake_case OAuth2 parameter names; every field defaults to null.
 */
internal data class AuthRequest(
    /**
     * The OAuth2 client id.
     */
    @c_2("client_id")
    internal val clientId: String? = null,

    /**
     * The OAuth2 client secret.
     */
    @c_2("client_secret")
    internal val clientSecret: String? = null,

    /**
     * Specify the authorization the client is requesting.
     */
    @c_2("grant_type")
    internal val grantType: String? = null
)
