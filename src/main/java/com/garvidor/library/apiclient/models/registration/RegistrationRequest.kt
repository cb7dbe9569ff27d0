package com.garvidor.library.apiclient.models.registration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.garvidor.library.push.models.PushPlatformType

/**
 * Platform defaults to the GMS id. Analytics may be either GarvidorAnalytics subtype, or null.
 */
data class RegistrationRequest(
    @Expose @SerializedName("externalIdentifier") internal val identifier: String,
    @Expose @SerializedName("password") internal val password: String,
    @Expose @SerializedName("platform") internal val platform: Int = PushPlatformType.GMS.id,
    @Expose @SerializedName("device") internal val analytics: GarvidorAnalytics? = null
)
