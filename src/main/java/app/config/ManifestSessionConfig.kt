/*
 * Reads session settings from the app's manifest meta-data, loaded once when the object is built.
 * Each getter returns null when its key is absent, so callers can tell an unset key from a stored
 * false or zero.
 */
package app.config

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class ManifestSessionConfig(
    context: Context
) : SessionConfigSource {

    /**
     * An app with no meta-data block yields null here, so the empty bundle lets every containsKey
     * check return false instead of throwing.
     */
    private val metaData: Bundle =
        context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        ).metaData ?: Bundle.EMPTY

    override fun isSessionsEnabled(): Boolean? {
        return if (metaData.containsKey(FIREBASE_SESSIONS_ENABLED)) {
            metaData.getBoolean(FIREBASE_SESSIONS_ENABLED)
        } else {
            null
        }
    }

    override fun getSessionRestartTimeout(): Duration? {
        return if (metaData.containsKey(FIREBASE_SESSIONS_RESTART_TIMEOUT)) {
            // The stored integer counts seconds, so a manifest value of 1800 becomes a 30-minute
            // duration.
            metaData.getInt(FIREBASE_SESSIONS_RESTART_TIMEOUT)
                .toDuration(DurationUnit.SECONDS)
        } else {
            null
        }
    }

    override fun getSamplingRate(): Double? {
        return if (metaData.containsKey(FIREBASE_SESSIONS_SAMPLING_RATE)) {
            metaData.getDouble(FIREBASE_SESSIONS_SAMPLING_RATE)
        } else {
            null
        }
    }

    private companion object {
        const val FIREBASE_SESSIONS_ENABLED = "firebase_sessions_enabled"
        const val FIREBASE_SESSIONS_RESTART_TIMEOUT = "firebase_sessions_sessions_restart_timeout"
        const val FIREBASE_SESSIONS_SAMPLING_RATE = "firebase_sessions_sampling_rate"
    }
}
