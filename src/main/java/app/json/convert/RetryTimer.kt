package app.json.convert

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Runs [onRunnable] once after [retryDelay] ms, or, with [repeat], every [stepInterval] ms
 * (the delay by default) until stopped. With [runOnStop], a timer stopped before it fired runs the
 * action at once.
 */
internal class RetryTimer(
    private val tag: String,
    private val retryDelay: Long,
    private val stepInterval: Long = retryDelay,
    private val runOnStop: Boolean = false,
    private val repeat: Boolean = false,
    private val onStop: (() -> Unit)? = null,
    private val onRunnable: () -> Unit
) {
    constructor(tag: String, interval: Long, repeat: Boolean, onRunnable: () -> Unit, onStop: (() -> Unit)?) :
        this(tag, interval, interval, false, repeat, onStop, onRunnable)

    private var scheduler: ScheduledExecutorService? = null
    private var future: ScheduledFuture<*>? = null
    private var fired = false

    @Synchronized
    fun start() {
        if (scheduler != null) return
        fired = false
        val s = ExecutorFactory.newScheduledSinglePool("rt-$tag")
        scheduler = s
        val task = Runnable {
            synchronized(this) { fired = true }
            onRunnable()
        }
        future = if (repeat) {
            s.scheduleAtFixedRate(task, retryDelay, stepInterval.coerceAtLeast(1L), TimeUnit.MILLISECONDS)
        } else {
            s.schedule(task, retryDelay, TimeUnit.MILLISECONDS)
        }
    }

    /** Stops the timer; [mayInterrupt] also interrupts an action that is running. */
    fun stop(mayInterrupt: Boolean = false) {
        val runNow: Boolean
        synchronized(this) {
            val s = scheduler ?: return
            future?.cancel(mayInterrupt)
            if (mayInterrupt) s.shutdownNow() else s.shutdown()
            scheduler = null
            future = null
            runNow = runOnStop && !fired
        }
        onStop?.invoke()
        if (runNow) onRunnable()
    }

    fun cancel(mayInterrupt: Boolean) = stop(mayInterrupt)
}
