/*
 * Bridges a ResultCallback to the continuation used by toFlow: a held value resumes it, an error
 * cancels it, and calls after it stops being active are ignored.
 */
package flowadapter

import app.data.model.ValueHolder
import callback.ResultCallback
import kotlinx.coroutines.CancellableContinuation

/**
 * A listener of the generic type data receiver.
 */
class SuspendValueListenerAlt<T>(
    private val cont: CancellableContinuation<T>,
) : ResultCallback<T> {
    override fun error(e: Throwable) {
        if (cont.isActive) {
            cont.cancel(e)
        }
    }

    override fun onResult(holder: ValueHolder<T>) {
        if (cont.isActive) {
            cont.resume(holder.value as T, null)
        }
    }
}
