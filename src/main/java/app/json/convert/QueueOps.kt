package app.json.convert

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

/**
 * Submits work to executors that may already be shut down: a refused or missing executor gives
 * null (or runs nothing) instead of throwing.
 */
internal object QueueOps {

    fun <T> submit(executor: ExecutorService?, block: () -> T): Future<T>? = submitSafely(executor, Callable(block))

    fun <T> submitSafely(executor: ExecutorService?, callable: Callable<T>): Future<T>? {
        if (executor == null || executor.isShutdown) return null
        return try {
            executor.submit(callable)
        } catch (e: RejectedExecutionException) {
            null
        }
    }

    fun execute(executor: ExecutorService?, block: () -> Unit) {
        submit(executor, block)
    }

    /** Runs [block] on [executor]; returns false when it was refused. */
    fun runOn(executor: ExecutorService?, block: () -> Unit): Boolean = submit(executor, block) != null

    /** Runs [block] once on a new single thread named [name], which ends when the block does. */
    fun <T> submitTask(factory: ExecutorFactory, name: String, block: () -> T): Future<T>? {
        val executor = factory.newSinglePool(name)
        return try {
            submit(executor, block)
        } finally {
            executor.shutdown()
        }
    }

    fun shutdownExecutor(executor: ExecutorService?) {
        executor?.shutdownNow()
    }

    /** Stops taking tasks and waits up to a second for the queued ones. */
    fun shutdownAndAwait(executor: ExecutorService?) {
        executor ?: return
        executor.shutdown()
        try {
            executor.awaitTermination(1, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }

    /** Drops the queued tasks, interrupts the running one and waits up to a second for it. */
    fun shutdownNowAndAwait(executor: ExecutorService?) {
        executor ?: return
        executor.shutdownNow()
        try {
            executor.awaitTermination(1, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }
}

/** True while the executor takes new tasks. */
internal fun ExecutorService.isEnabled(): Boolean = !isShutdown

internal fun <T> ExecutorService.submitIfEnabled(block: () -> T): Future<T>? = QueueOps.submit(this, block)

internal fun <T> ExecutorService.submitOrNull(callable: Callable<T>): Future<T>? = QueueOps.submitSafely(this, callable)

internal fun ExecutorService.shutdownSafely() {
    QueueOps.shutdownExecutor(this)
}
