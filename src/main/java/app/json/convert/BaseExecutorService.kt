package app.json.convert

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * An executor that remembers the futures of the tasks it was given, so that the ones still queued
 * can be counted and cancelled together.
 */
internal open class BaseExecutorService(val executorService: ExecutorService) : ExecutorService {
    protected val futures: MutableList<Future<*>> = ArrayList()

    private fun <F : Future<*>> track(future: F): F = future.also {
        synchronized(futures) {
            futures.removeAll { f -> f.isDone }
            futures.add(it)
        }
    }

    /** Cancels every task not yet done; [immediately] also interrupts a running one. */
    fun cancelAll(immediately: Boolean) {
        val pending = synchronized(futures) { futures.toList().also { futures.clear() } }
        pending.forEach { it.cancel(immediately) }
    }

    /** The number of tasks given that are not yet done. */
    fun queuedCount(): Int = synchronized(futures) { futures.count { !it.isDone } }

    override fun execute(command: Runnable) {
        track(executorService.submit(command))
    }

    override fun submit(task: Runnable?): Future<*> = track(executorService.submit(task))

    override fun <T : Any?> submit(task: Runnable?, result: T): Future<T> = track(executorService.submit(task, result))

    override fun <V : Any?> submit(callable: Callable<V>?): Future<V> = track(executorService.submit(callable))

    override fun <T> invokeAll(tasks: MutableCollection<out Callable<T>>): MutableList<Future<T>> =
        executorService.invokeAll(tasks)

    override fun <T> invokeAll(tasks: MutableCollection<out Callable<T>>, timeout: Long, unit: TimeUnit): MutableList<Future<T>> =
        executorService.invokeAll(tasks, timeout, unit)

    override fun <T> invokeAny(tasks: MutableCollection<out Callable<T>>): T = executorService.invokeAny(tasks)

    override fun <T> invokeAny(tasks: MutableCollection<out Callable<T>>, timeout: Long, unit: TimeUnit): T =
        executorService.invokeAny(tasks, timeout, unit)

    override fun awaitTermination(timeout: Long, unit: TimeUnit?): Boolean = executorService.awaitTermination(timeout, unit)

    override fun isShutdown(): Boolean = executorService.isShutdown

    override fun isTerminated(): Boolean = executorService.isTerminated

    override fun shutdown() {
        executorService.shutdown()
    }

    override fun shutdownNow(): MutableList<Runnable> = executorService.shutdownNow()

    companion object {
        /** A single-thread executor whose threads are named after [threadNamePrefix]. */
        fun create(threadNamePrefix: String): BaseExecutorService =
            BaseExecutorService(ExecutorFactory.newSinglePool(threadNamePrefix))
    }
}
