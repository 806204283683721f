/*
 * Maps completion callbacks onto a Boolean continuation: success resumes with true, an error
 * cancels with that error, and a continuation that is no longer active is left alone.
 */
package flowadapter

import callback.CompletionCallback
import kotlinx.coroutines.CancellableContinuation

/**
 * A listener for the [Boolean] type update events.
 */
class BooleanEmitterListener(
    private val cont: CancellableContinuation<Boolean>,
) : CompletionCallback {
    override fun onComplete() {
        if (cont.isActive) {
            cont.resume(true, null)
        }
    }

    override fun error(e: Throwable) {
        if (cont.isActive) {
            cont.cancel(e)
        }
    }
}
