/*
 * Request body that sends a push token with its platform id; the platform defaults to the GMS id.
 */
package com.garvidor.library.apiclient.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.garvidor.library.push.models.PushPlatformType

data class ChangePushTokenRequest(
    @Expose @SerializedName("token")
    internal val token: String,
    @Expose @SerializedName("platform")
    internal val platform: Int = PushPlatformType.GMS.id
)
