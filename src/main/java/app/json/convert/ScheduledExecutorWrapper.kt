/*
 * Wraps a ScheduledExecutorService and forwards almost every call straight to it. The one
 * exception is schedule with a Callable. That method logs, schedules through the executorService
 * inherited from BaseExecutorService, and adds the returned future to the inherited futures list.
 * create builds a wrapper over a new single-thread scheduled pool from ExecutorFactory.
 */
package app.json.convert

import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import logging.Logger

internal class ScheduledExecutorWrapper(
        scheduledExecutorService: ScheduledExecutorService
) : BaseExecutorService(scheduledExecutorService), ScheduledExecutorService {
    /**
     * A typed reference to the service also given to the base class, so the overrides can call
     * scheduling methods without casting.
     */
    private val delegate: ScheduledExecutorService = scheduledExecutorService

    override fun <T> invokeAll(tasks: MutableCollection<out Callable<T>>): MutableList<Future<T>> =
            delegate.invokeAll(tasks)

    override fun <T> invokeAny(tasks: MutableCollection<out Callable<T>>): T =
            delegate.invokeAny(tasks)

    override fun schedule(command: Runnable, delay: Long, unit: TimeUnit): ScheduledFuture<*> =
            delegate.schedule(command, delay, unit)

    /**
     * Submits and other forwarded calls skip track. In this class, only schedule with a Callable
     * adds to futures.
     */
    override fun submit(task: Runnable?): Future<*> =
            delegate.submit(task)

    override fun <T> invokeAll(tasks: MutableCollection<out Callable<T>>, timeout: Long, unit: TimeUnit): MutableList<Future<T>> =
            delegate.invokeAll(tasks, timeout, unit)

    override fun <T> invokeAny(tasks: MutableCollection<out Callable<T>>, timeout: Long, unit: TimeUnit): T =
            delegate.invokeAny(tasks, timeout, unit)

    /**
     * Returns null, without throwing, when the inherited executorService is not a
     * ScheduledExecutorService. Otherwise it returns the tracked future.
     */
    override fun <V: Any?> schedule(callable: Callable<V>, delay: Long, unit: TimeUnit?): ScheduledFuture<V>? {
        Logger.dev("submit callable: $callable")
        if (executorService is ScheduledExecutorService) {
            return track((executorService as ScheduledExecutorService).schedule(callable, delay, unit))
        }
        return null
    }

    override fun <T: Any?> submit(task: Runnable?, result: T): Future<T> =
            delegate.submit(task, result)

    override fun <V: Any?> submit(callable: Callable<V>?): Future<V> =
            delegate.submit(callable)

    /**
     * Takes the lock on futures itself, so this add does not interleave with other code that
     * synchronizes on the same list. The future is returned unchanged.
     */
    private fun <V: Any?> track(future: ScheduledFuture<V>): ScheduledFuture<V> = future.also {
        synchronized(futures) { futures.add(future) }
    }

    override fun awaitTermination(timeout: Long, unit: TimeUnit?): Boolean =
            delegate.awaitTermination(timeout, unit)

    /**
     * execute goes straight to the delegate and gives back no future to track.
     */
    override fun execute(command: Runnable) {
        delegate.execute(command)
    }

    override fun isShutdown(): Boolean =
            delegate.isShutdown

    override fun isTerminated(): Boolean =
            delegate.isTerminated

    override fun scheduleAtFixedRate(command: Runnable, initialDelay: Long, period: Long, unit: TimeUnit): ScheduledFuture<*> =
            delegate.scheduleAtFixedRate(command, initialDelay, period, unit)

    override fun scheduleWithFixedDelay(command: Runnable, initialDelay: Long, period: Long, unit: TimeUnit): ScheduledFuture<*> =
            delegate.scheduleWithFixedDelay(command, initialDelay, period, unit)

    /**
     * Only the delegate is shut down; this class leaves tracked futures in the list.
     */
    override fun shutdown() {
        delegate.shutdown()
    }

    override fun shutdownNow(): MutableList<Runnable> =
            delegate.shutdownNow()

    companion object {
        // Each call makes its own single-thread pool, so tasks scheduled on one wrapper run one at
        // a time.
        fun create(threadNamePrefix: String): ScheduledExecutorWrapper =
                ScheduledExecutorWrapper(ExecutorFactory.newScheduledSinglePool(threadNamePrefix))
    }
}
