package com.garvidor.library.apiclient.models.registration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reduced analytics set: only the OS name and library keys from GarvidorDeviceAnalytics.
 */
data class GarvidorBaseAnalytics(
    @Expose @SerializedName("os.name") private val osName: String? = null,
    @Expose @SerializedName("library.version") private val libraryVersion: String? = null,
    @Expose @SerializedName("library.plugin") private val libraryPlugin: Int? = null
) : GarvidorAnalytics()
