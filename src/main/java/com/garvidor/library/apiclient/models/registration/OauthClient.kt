package com.garvidor.library.apiclient.models.registration

import json.JsonField
import json.JsonName

/**
 * JSON keys are snake_case, matching OAuth parameter names. Every field is nullable with a null
 * default.
 */
data class OauthClient(
    @JsonField @JsonName("client_id") val clientId: String? = null,
    @JsonField @JsonName("client_secret") val clientSecret: String? = null,
    @JsonField @JsonName("redirect_uri") val redirectUri: String? = null,
    @JsonField @JsonName("grant_types") val grantTypes: String? = null,
    @JsonField val scope: String? = null,
    @JsonField @JsonName("user_id") val userId: String? = null
)
