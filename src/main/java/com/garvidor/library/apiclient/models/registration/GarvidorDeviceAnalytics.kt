package com.garvidor.library.apiclient.models.registration

import json.JsonField
import json.JsonName

/**
 * Superset of GarvidorBaseAnalytics, sharing its os.name and library keys and adding device maker,
 * model, name and OS version fields. Every field defaults to null.
 */
data class GarvidorDeviceAnalytics(
    @JsonField @JsonName("device.maker") private val deviceMaker: String? = null,
    @JsonField @JsonName("device.model") private val deviceModel: String? = null,
    @JsonField @JsonName("device.name") private val deviceName: String? = null,
    @JsonField @JsonName("os.version") private val osVersion: String? = null,
    @JsonField @JsonName("os.sdk") private val osSdk: String? = null,
    @JsonField @JsonName("os.name") private val osName: String? = null,
    @JsonField @JsonName("library.version") private val libraryVersion: String? = null,
    @JsonField @JsonName("library.plugin") private val libraryPlugin: Int? = null
) : GarvidorAnalytics()
