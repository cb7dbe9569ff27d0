/*
 * Carries OAuth client settings as a Gson model; every field is optional and defaults to null, and
 * the snake_case JSON keys such as client_id map onto camelCase properties.
 */
package com.garvidor.library.apiclient.models.registration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OauthClient(
    @Expose @SerializedName("client_id") val clientId: String? = null,
    @Expose @SerializedName("client_secret") val clientSecret: String? = null,
    @Expose @SerializedName("redirect_uri") val redirectUri: String? = null,
    @Expose @SerializedName("grant_types") val grantTypes: String? = null,
    @Expose val scope: String? = null,
    @Expose @SerializedName("user_id") val userId: String? = null
)
