/*
 * Carries an OAuth2 token response as read by Gson, with JSON names mapped through SerializedName.
 * The expires_in field defaults to 0 and the other fields default to null.
 */
package com.garvidor.library.apiclient.models.auth

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AuthResponse (
    @Expose @SerializedName("access_token") val accessToken: String? = null,
    @Expose @SerializedName("expires_in")   val expiresIn: Int = 0,
    @Expose val scope: String? = null,
    @Expose @SerializedName("token_type") val tokenType: String? = null) {

    companion object{
        val DEFAULT_EXPIRE_TIME = 3600
    }
}
