package com.garvidor.library

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

/**
 * Retry handler of the start subscription: each error goes through [StartSubscriptionErrorHandler]
 * (which rethrows the fatal ones), paired with the attempt number, and the retry waits as long as
 * [RetryDelayFunction] says; after the third attempt no more retries follow.
 */
internal class StartSubscriptionMapper(
    val params: ConnectionStateInput.StartParams,
    val owner: ConnectionStateInput
) : Function<Observable<Throwable>, ObservableSource<*>> {
    override fun apply(errors: Observable<Throwable>): ObservableSource<*> {
        val handler = StartSubscriptionErrorHandler(params, owner)
        return errors
            .zipWith(Observable.range(1, 3), BiFunction<Throwable, Int, Int> { error, attempt -> handler(error, attempt) })
            .flatMap { attempt -> RetryDelayFunction.retryDelay(attempt) }
    }
}
