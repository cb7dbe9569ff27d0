package com.garvidor.library.apiclient.models.registration

import json.JsonField
import json.JsonName

/**
 * The server's "device" object lands in analytics; idUser is the only nullable field.
 */
data class BaseRegistrationResponse(
    @JsonField val idUser: Int?,
    @JsonField val externalIdentifier: String,
    @JsonField val password: String,
    @JsonField val token: String,
    @JsonField val createdAt: Long,
    @JsonName("device") val analytics: GarvidorDeviceAnalytics,
    @JsonField val platform: Int,
    @JsonField val fkApp: FkApp
)
