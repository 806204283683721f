package androidx.activity

import java.util.concurrent.Executor

/**
 * Tracks whether the fully drawn state has been reported and runs the callbacks
 * waiting for that report.
 *
 * @constructor Creates a gate whose [fullyDrawnReported] component is `false`.
 *
 * @param executor the [Executor] held by this gate
 *
 * @param reportFullyDrawn the callback that's invoked to notify that the application is now fully
 * drawn
 */
internal class DrawnReportGate(
    private val executor: Executor,
    private val reportFullyDrawn: () -> Unit
) {

    /**
     * Guards every mutable field below, including the read in isFullyDrawn.
     */
    private val lock = Any()

    private val callbacks = ArrayList<() -> Unit>()

    private var waitCount = 0

    private var pendingCheckFullyDrawn = false

    /**
     * Once true it never returns to false.
     */
    private var fullyDrawnReported = false

    /** Runs [checkReportFullyDrawn]. */
    private val reportRunnable = Runnable { checkReportFullyDrawn() }

    /**
     * Indicates whether the application is fully drawn to the user.
     * The value can be changed into `true` by calling [markFullyDrawn].
     */
    val isFullyDrawn
        get() = synchronized(lock) { fullyDrawnReported }

    /**
     * Checks if the application is considered fully drawn and has not been reported yet.
     * If it has fully drawn, invoke the callback, set the state is reported, and invokes
     * any operation awaiting the report.
     */
    private fun checkReportFullyDrawn() {
        synchronized(lock) {
            pendingCheckFullyDrawn = false
            // Reports only when nothing is waiting and no report has been made yet, so this path
            // calls reportFullyDrawn at most once.
            if (waitCount == 0 && !fullyDrawnReported) {
                reportFullyDrawn()
                // This re-enters the same lock, which is allowed because synchronized is
                // reentrant.
                markFullyDrawn()
            }
        }
    }

    /**
     * Marks the fully drawn state as reported, then invokes and clears all
     * registered callbacks.
     *
     * Note that the state does not have a counterpart state that resets it to the "not reported"
     * state.
     */
    fun markFullyDrawn() {
        synchronized(lock) {
            // Set the full drawn flag to true.
            fullyDrawnReported = true

            // Invoke all registered callbacks.
            for (callback in callbacks) {
                // Callbacks run on the calling thread while the lock is held.
                callback()
            }
            // Cleared after running, so each registered callback runs at most once.
            callbacks.clear()
        }
    }
}
