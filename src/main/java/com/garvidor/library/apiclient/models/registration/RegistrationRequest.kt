package com.garvidor.library.apiclient.models.registration

import json.JsonField
import json.JsonName
import com.garvidor.library.push.models.PushPlatformType

/**
 * Platform defaults to the GMS id. Analytics may be either GarvidorAnalytics subtype, or null.
 */
data class RegistrationRequest(
    @JsonField @JsonName("externalIdentifier") internal val identifier: String,
    @JsonField @JsonName("password") internal val password: String,
    @JsonField @JsonName("platform") internal val platform: Int = PushPlatformType.GMS.id,
    @JsonField @JsonName("device") internal val analytics: GarvidorAnalytics? = null
)
