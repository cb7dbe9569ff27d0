/*
 * Gson maps the registration reply onto this model, reading the device block into analytics and
 * the links block from "_links". The secondary constructor copies every field of a
 * BaseRegistrationResponse and adds the OAuth client and links.
 */
package com.garvidor.library.apiclient.models.registration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.garvidor.library.apiclient.models.common.Links

data class RegistrationResponse(
    val idUser: Int?,
    val externalIdentifier: String,
    val password: String,
    val token: String,
    val createdAt: Long,
    @SerializedName("device")
    val analytics: GarvidorDeviceAnalytics,
    val platform: Int,
    val fkApp: FkApp,
    @Expose
    val oauthClient: OauthClient,
    @Expose @SerializedName("_links")
    private val links: Links
) {

    /**
     * Used when the base reply and its OAuth client and links arrive separately; the field order
     * must match the primary constructor.
     */
    constructor(
        base: BaseRegistrationResponse,
        oauthClient: OauthClient,
        links: Links
    ) : this(
        base.idUser,
        base.externalIdentifier,
        base.password,
        base.token,
        base.createdAt,
        base.analytics,
        base.platform,
        base.fkApp,
        oauthClient,
        links
    )

}
