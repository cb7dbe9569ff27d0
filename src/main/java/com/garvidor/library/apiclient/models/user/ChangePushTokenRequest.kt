package com.garvidor.library.apiclient.models.user

import ba.a_2
import ba.c_2
import com.garvidor.library.push.models.PushPlatformType

/**
 * Platform falls back to the GMS id when none is given.
 */
data class ChangePushTokenRequest(
    @a_2 @c_2("token")
    internal val token: String,
    @a_2 @c_2("platform")
    internal val platform: Int = PushPlatformType.GMS.id
)
