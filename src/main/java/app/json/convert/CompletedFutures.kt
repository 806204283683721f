/*
 * Wraps a value that is already known in a Future that is finished from the start. Callers that
 * expect a Future get the value back at once, with no thread and no waiting.
 */
package app.json.convert

import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

internal class CompletedFutures {
    companion object Factory {
        fun <T> completed(value: T? = null): Future<T?> {
            return CompletedFuture(value)
        }

        class CompletedFuture<T>(private val value: T?): Future<T?> {
            override fun get(): T? {
                return value
            }

            override fun get(timeout: Long, unit: TimeUnit): T? {
                return value
            }

            /**
             * Cancelling always fails because the value already exists, so isCancelled stays false
             * and isDone stays true.
             */
            override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
                return false
            }

            override fun isCancelled(): Boolean {
                return false
            }

            override fun isDone(): Boolean {
                return true
            }
        }
    }
}
