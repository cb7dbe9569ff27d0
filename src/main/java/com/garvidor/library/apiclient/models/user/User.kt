/*
 * Holds the user's credentials, current and last sent push tokens, and OAuth settings, and reads
 * the access token from those settings.
 */
package com.garvidor.library.apiclient.models.user

import com.garvidor.library.push.models.PushPlatformToken

data class User(
    val id: Int = 0,
    val identifier: String,
    val password: String,
    var pushToken: PushPlatformToken? = null,
    var lastPushTokenSentToServer: PushPlatformToken? = null,
    var oAuth2Settings: OAuth2Settings? = null,
) {
    constructor(identifier: String, password: String) : this(0, identifier, password, null, null, null)
    fun getAccessToken(): String? {
        return oAuth2Settings?.accessToken?.token
    }

    /**
     * False when there are no settings or no token; a token whose expireAt equals the current
     * millisecond also counts as expired.
     */
    fun isAccessTokenValid(): Boolean {
        return oAuth2Settings?.accessToken?.let { it.expireAt > System.currentTimeMillis() } ?: false
    }
}
