/*
 * Pairs a push token with the platform that issued it.
 */
package com.garvidor.library.push.models

data class PushPlatformToken(
    val platformType: PushPlatformType, val pushToken: String
) {
    /**
     * True only when the token has non-whitespace text and the platform isn't NONE.
     */
    fun isValid() = pushToken.isNotBlank() && platformType != PushPlatformType.NONE
}
