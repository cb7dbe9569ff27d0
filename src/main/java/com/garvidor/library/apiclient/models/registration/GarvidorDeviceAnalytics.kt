package com.garvidor.library.apiclient.models.registration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Superset of GarvidorBaseAnalytics, sharing its os.name and library keys and adding device maker,
 * model, name and OS version fields. Every field defaults to null.
 */
data class GarvidorDeviceAnalytics(
    @Expose @SerializedName("device.maker") private val deviceMaker: String? = null,
    @Expose @SerializedName("device.model") private val deviceModel: String? = null,
    @Expose @SerializedName("device.name") private val deviceName: String? = null,
    @Expose @SerializedName("os.version") private val osVersion: String? = null,
    @Expose @SerializedName("os.sdk") private val osSdk: String? = null,
    @Expose @SerializedName("os.name") private val osName: String? = null,
    @Expose @SerializedName("library.version") private val libraryVersion: String? = null,
    @Expose @SerializedName("library.plugin") private val libraryPlugin: Int? = null
) : GarvidorAnalytics()
