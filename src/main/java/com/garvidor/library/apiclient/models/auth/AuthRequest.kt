package com.garvidor.library.apiclient.models.auth

import com.google.gson.annotations.SerializedName

/**
 * The annotation names are the snake_case OAuth2 parameter names; every field defaults to null.
 */
internal data class AuthRequest(
    /**
     * The OAuth2 client id.
     */
    @SerializedName("client_id")
    internal val clientId: String? = null,

    /**
     * The OAuth2 client secret.
     */
    @SerializedName("client_secret")
    internal val clientSecret: String? = null,

    /**
     * Specify the authorization the client is requesting.
     */
    @SerializedName("grant_type")
    internal val grantType: String? = null
)
