/*
 * Feeds a ResultCallback into a continuation: onResult resumes with the holder's value, error
 * cancels with the throwable, and the isActive checks drop callbacks after completion or
 * cancellation.
 */
package flowadapter

import app.data.model.ValueHolder
import callback.ResultCallback
import kotlinx.coroutines.CancellableContinuation

class SuspendValueListener<T>(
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
