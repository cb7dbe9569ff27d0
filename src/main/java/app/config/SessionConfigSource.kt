package app.config

import kotlin.time.Duration

/**
 * Source of the session settings; null from any getter means the source does not set that value.
 */
interface SessionConfigSource {

    fun isSessionsEnabled(): Boolean?

    fun getSessionRestartTimeout(): Duration?

    fun getSamplingRate(): Double?
}
