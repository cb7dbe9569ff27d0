package com.garvidor.library.apiclient.models.auth

import ba.a_2
import ba.c_2

/**
 * expiresIn defaults to 0, not DEFAULT_EXPIRE_TIME; this class never applies that constant.
 */
internal data class AuthResponse (
    @a_2 @c_2("access_token") val accessToken: String? = null,
    @a_2 @c_2("expires_in")   val expiresIn: Int = 0,
    @a_2 val scope: String? = null,
    @a_2 @c_2("token_type") val tokenType: String? = null) {

    companion object{
        val DEFAULT_EXPIRE_TIME = 3600
    }
}
