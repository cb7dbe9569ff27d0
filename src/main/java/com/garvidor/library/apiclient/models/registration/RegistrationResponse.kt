package com.garvidor.library.apiclient.models.registration

import ba.a_2
import ba.c_2
import com.garvidor.library.apiclient.models.common.Links

data class RegistrationResponse(
    val idUser: Int?,
    val externalIdentifier: String,
    val password: String,
    val token: String,
    val createdAt: Long,
    @c_2("device")
    val analytics: GarvidorDeviceAnalytics,
    val platform: Int,
    val fkApp: FkApp,
    @a_2
    val oauthClient: OauthClient,
    @a_2 @c_2("_links")
    private val links: Links
) {

    /**
     * Builds the full response from a base response plus the OAuth client and links, copying the
     * base fields in declared order.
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
