/*
 * Builds JDK executors whose threads are named from a prefix the caller gives, which is handed to
 * NamedThreadFactory. It offers cached, fixed-size, single-thread and scheduled single-thread
 * forms. One method instead hands the prefix to BaseExecutorService.create.
 */
package app.json.convert

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

internal object ExecutorFactory {
    fun newCachedPool(threadNamePrefix: String): ExecutorService {
        return Executors.newCachedThreadPool(NamedThreadFactory(threadNamePrefix))
    }

    /**
     * This is the only method that returns a BaseExecutorService rather than a plain JDK pool, and
     * its threading is left to BaseExecutorService.create.
     */
    fun newLimitedExecutor(threadNamePrefix: String): BaseExecutorService {
        return BaseExecutorService.create(threadNamePrefix)
    }

    fun newFixedPool(nThreads: Int, threadNamePrefix: String): ExecutorService {
        return Executors.newFixedThreadPool(nThreads, NamedThreadFactory(threadNamePrefix))
    }

    fun newSinglePool(threadNamePrefix: String): ExecutorService {
        return Executors.newSingleThreadExecutor(NamedThreadFactory(threadNamePrefix))
    }

    /**
     * ScheduledExecutorWrapper.create wraps the pool returned here.
     */
    fun newScheduledSinglePool(threadNamePrefix: String): ScheduledExecutorService {
        return Executors.newSingleThreadScheduledExecutor(NamedThreadFactory(threadNamePrefix))
    }
}
