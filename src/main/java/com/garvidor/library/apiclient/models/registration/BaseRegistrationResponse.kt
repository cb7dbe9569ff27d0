/*
 * Holds the registration result Gson maps from JSON: nullable user id, credentials, token,
 * creation time, platform, and device analytics read from the "device" key.
 */
package com.garvidor.library.apiclient.models.registration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BaseRegistrationResponse(
    @Expose val idUser: Int?,
    @Expose val externalIdentifier: String,
    @Expose val password: String,
    @Expose val token: String,
    @Expose val createdAt: Long,
    @SerializedName("device") val analytics: GarvidorDeviceAnalytics,
    @Expose val platform: Int,
    @Expose val fkApp: FkApp
)
