/*
 * Holds an access token with its lifetime in seconds and an absolute expiry in epoch milliseconds,
 * taken from the clock at construction when not given; expireIn 3600 gives now plus 3,600,000.
 */
package com.garvidor.library.apiclient.models.auth

data class AccessToken(
    val token:String,
    val expireIn:Int,
    val expireAt:Long = System.currentTimeMillis() + expireIn * 1000L,
    val scope: String? = null,
    val tokenType:Type = Type.Bearer
) {
    constructor(token: String, expireIn: Int) : this(token, expireIn, System.currentTimeMillis() + expireIn * 1000L)

    enum class Type{
        Bearer
    }
    companion object{
        val DEFAULT_EXPIRE_TIME = 3600
    }
}
