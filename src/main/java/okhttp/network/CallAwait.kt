/*
 * Suspends a coroutine until an enqueued okhttp Call delivers its response.
 */
package okhttp.network

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Response

internal suspend fun Call.awaitResponse(): Response = suspendCancellableCoroutine {
    val callback = ResponseCallback(this, it)
    enqueue(callback)
    // ResponseCallback also serves as the cancellation handler for the coroutine.
    it.invokeOnCancellation(callback)
}
