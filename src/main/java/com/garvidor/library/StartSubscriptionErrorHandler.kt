/*
 * Handles a failure from starting a subscription, taking the error and an attempt count and
 * returning that count unchanged when the error is absorbed. Every error is logged first. A 401
 * API error clears the OAuth2 settings on both the start params' user and the user held by the
 * owner's user manager. Other API errors, configuration errors and authentication errors are
 * rethrown. Errors of any other type fall through and are absorbed.
 */
package com.garvidor.library

import com.garvidor.library.exceptions.GarvidorApiException
import com.garvidor.library.exceptions.GarvidorAuthenticationError
import com.garvidor.library.exceptions.LibraryConfigurationException
import app.util.Logger
import io.reactivex.Single

internal class StartSubscriptionErrorHandler(
    val params: ConnectionStateInput.StartParams,
    val owner: ConnectionStateInput
) : (Throwable, Int) -> Int {
    override fun invoke(error: Throwable, times: Int): Int {
        Logger.error(error, "MessagingManager onStartSubscription error: %s", error.message)
        when (error) {
            is GarvidorApiException -> {
                if (error.httpStatus == 401) {
                    params.user = params.user?.copy(oAuth2Settings = null)
                    // Unauthorized: drop the stored OAuth2 settings of the current user
                    val userManager = owner.userManager
                    // The lock keeps the read, clear and save of the stored user together, but it
                    // covers only building the Single; the wait happens after the lock is
                    // released.
                    val result = synchronized(userManager) {
                        val current = userManager.user
                        if (current == null) {
                            Single.error(IllegalStateException("Missing user"))
                        } else {
                            current.oAuth2Settings = null
                            userManager.saveUser(current)
                        }
                    }
                    // blockingGet rethrows the Single's error, so a missing stored user or a
                    // failed save surfaces as an exception from this handler.
                    result.blockingGet()
                } else {
                    throw error
                }
            }
            is LibraryConfigurationException -> {
                throw error
            }
            is GarvidorAuthenticationError -> {
                throw error
            }
        }
        return times
    }

}
