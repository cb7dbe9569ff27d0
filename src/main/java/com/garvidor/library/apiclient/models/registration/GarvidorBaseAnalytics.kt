package com.garvidor.library.apiclient.models.registration

import json.JsonField
import json.JsonName

/**
 * Reduced analytics set: only the OS name and library keys from GarvidorDeviceAnalytics.
 */
data class GarvidorBaseAnalytics(
    @JsonField @JsonName("os.name") private val osName: String? = null,
    @JsonField @JsonName("library.version") private val libraryVersion: String? = null,
    @JsonField @JsonName("library.plugin") private val libraryPlugin: Int? = null
) : GarvidorAnalytics()
