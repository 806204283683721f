package image.request

import android.view.View
import image.util.isMainThread
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Holds the request state of a [View].
 */
internal class ViewTargetRequestManager(
    private val view: View
) : View.OnAttachStateChangeListener {

    private var requestDelegate: RequestDisposable? = null
    private var target: ViewTargetRequestDelegate? = null
    private var job: Job? = null
    private var isAttached = false

    /** Cancel any pending job, clear the [RequestDisposable] on the main thread and drop the current target. */
    @Synchronized
    fun dispose() {
        job?.cancel()
        // Main.immediate runs the clear inline when already on the main thread, and posts it
        // otherwise. The previous job is cancelled first so that only the latest dispose clears
        // the disposable.
        job = GlobalScope.launch(Dispatchers.Main.immediate) { setRequestDisposable(null) }
        target = null
    }

    /**
     * Return the [ViewTargetRequestDelegate] for the given [deferred].
     * Reuse the existing delegate if it's non-null, this runs on the main thread and the view was attached since the last reuse.
     */
    @Synchronized
    fun getOrCreateTarget(deferred: Deferred<ImageResult>): ViewTargetRequestDelegate {
        target?.let {
            // A delegate is reused only once per attach. Resetting the flag makes the next call
            // create a fresh delegate unless the view attaches again in between.
            if (isMainThread() && isAttached) {
                isAttached = false
                it.restart(deferred)
                return it
            }
        }

        // Cancel a pending dispose so its delayed clear cannot drop the disposable of the request
        // now being created.
        job?.cancel()
        job = null

        return ViewTargetRequestDelegate(view, deferred).apply { target = this }
    }

    /** Set the [RequestDisposable] for the current image load request. */
    fun setRequestDisposable(requestDisposable: RequestDisposable?) {
        // Dispose the previous request before replacing it, so at most one request per view is
        // kept.
        this.requestDelegate?.dispose()
        this.requestDelegate = requestDisposable
    }

    override fun onViewAttachedToWindow(view: View) {
        requestDelegate?.apply {
            isAttached = true
            restart()
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        requestDelegate?.dispose()
    }
}
