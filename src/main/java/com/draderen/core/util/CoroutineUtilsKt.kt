package com.draderen.core.util

import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope

/**
 * Attempts execute the input suspend function without throwing exceptions to
 * the caller. Exceptions which occur during the execution of the block function
 * will be passed to onError function.
 *
 * Note: CancellationException is not passed to the onError function. Cancellation
 * exceptions are not considered errors.
 */
suspend fun tryCatchSuspend(
    block: suspend () -> Unit,
    onError: (exc: Exception) -> Unit,
) {

    // The block and onError run on the caller's dispatcher: the schedule's fetches and their error
    // handling touch its views, on the main thread.
    // Throwables that are not Exceptions still propagate.
    coroutineScope {
        try {
            block()
        } catch (exCancel: CancellationException) {
            // Cancellation is not an error and is not reported to onError.
        } catch (ex: Exception) {
            onError(ex)
        }
    }

}
