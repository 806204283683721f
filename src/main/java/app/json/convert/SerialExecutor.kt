package app.json.convert

import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Runs tasks one at a time, in order, on one named thread; delayed tasks can be cancelled
 * together.
 */
internal class SerialExecutor(name: String) {
    private val executor: ScheduledExecutorService = ExecutorFactory.newScheduledSinglePool(name)
    private val scheduled = ArrayList<Future<*>>()

    fun execute(block: () -> Unit) {
        QueueOps.execute(executor, block)
    }

    fun schedule(block: () -> Unit, delay: Long, unit: TimeUnit) {
        synchronized(scheduled) {
            scheduled.removeAll { it.isDone }
            if (!executor.isShutdown) scheduled.add(executor.schedule(block, delay, unit))
        }
    }

    /** Cancels the delayed tasks not yet run. */
    fun cancelAll() {
        synchronized(scheduled) {
            scheduled.forEach { it.cancel(false) }
            scheduled.clear()
        }
    }
}
