/*
 * Runs one sync job against the API client and tracks it through a CREATED, RUNNING, DONE or
 * DISPOSED state guarded by a shared lock. Subclasses implement run2, set the state to RUNNING and
 * make blocking calls through requestOrThrow, which records the in-flight future so dispose can
 * cancel it from another thread. Once the job is DONE or DISPOSED its state is final, and isActive
 * then throws instead of returning false.
 */
package app.message.sync

import app.broadcast.EventProcessor
import app.chat.main.ApiClient
import app.json.convert.Response
import com.sendbird.android.exception.SendbirdException
import com.google.gson.JsonObject
import logging.Logger
import messaging.protocol.ApiRequest
import java.util.concurrent.Future

sealed class BaseSync<T>(val context: ApiClient, val channelManager: EventProcessor) {
    protected enum class LifeCycle {
        DISPOSED,
        CREATED,
        RUNNING,
        DONE,
    }

    private var future: Future<Response<JsonObject>>? = null

    protected var lifeCycle = LifeCycle.CREATED
        private set
    private val lock = Any()

    /**
     * Ignores a change to the current state and any change after DONE or DISPOSED, so a late DONE
     * cannot bring back a disposed job.
     */
    protected fun changeLifeCycle(lifeCycle: LifeCycle) {
        synchronized(lock) {
            if (this.lifeCycle == lifeCycle) {
                return
            }
            if (isDone || isDisposed) {
                Logger.debug("Already finished(${this.lifeCycle}). Can't change to $lifeCycle.")
            } else {
                this.lifeCycle = lifeCycle
            }
        }
    }

    open val isActive: Boolean
        get() {
            checkValid()
            return this.lifeCycle == LifeCycle.RUNNING
        }

    protected open fun checkValid() {
        Logger.dev(">> BaseSync::checkValid()")
        if (isDone || isDisposed) {
            throw SendbirdException("Already finished($lifeCycle).", 800100)
        }
    }

    /**
     * Marks the job DISPOSED, which is ignored if it is already DONE, and cancels the pending
     * request with interruption so the blocking get in requestOrThrow fails.
     */
    fun dispose() {
        Logger.dev("$tag disposing $this. future: $future")
        changeLifeCycle(LifeCycle.DISPOSED)
        future?.cancel(true)
        future = null
    }

    val isCreated: Boolean
        get() = lifeCycle == LifeCycle.CREATED
    val isDisposed: Boolean
        get() = lifeCycle == LifeCycle.DISPOSED
    val isRunning: Boolean
        get() = lifeCycle == LifeCycle.RUNNING
    val isDone: Boolean
        get() = lifeCycle == LifeCycle.DONE
    val isPending: Boolean
        get() = isCreated || isRunning

    abstract fun run2(listener: ResultListener<T>?)

    abstract val tag: String

    internal fun requestOrThrow(apiRequest: ApiRequest): Response<JsonObject> {
        Logger.dev("$tag requestOrThrow")
        val currentFuture = synchronized(lock) {
            if (!isActive) {
                throw InterruptedException("Loading.. $this is disposed before completed. (request=$apiRequest)")
            }
            context.requestQueue.sendRequestAsync(apiRequest).also { future = it }
        }
        // Waits outside the lock so dispose can still change the state and cancel this future
        // while the request is in flight.
        val result = currentFuture?.get() ?: throw InterruptedException("$this is disposed, future cleared before get(). (request=$apiRequest)")
        future = null

        // A response that arrives after the job stopped being active is dropped rather than
        // returned.
        if (!isActive) {
            throw InterruptedException("$this is disposed, response discarded (request=$apiRequest)")
        }
        return result
    }

    override fun toString(): String {
        return "BaseSync(future=$future, lifeCycle=$lifeCycle)"
    }

    fun interface ResultListener<T> {
        fun onNext(result: T)
    }
}
