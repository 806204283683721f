/*
 * Sends a PING when the socket has been idle too long, and reports the socket as dead when no
 * reply follows. A fixed-delay check on one background thread sends a PING only when nothing has
 * arrived for a full interval and no earlier ping is still waiting. After each ping it arms a pong
 * timer, which onActive cancels when anything arrives. Nothing runs until start is called, and
 * stop cancels both tasks; the task fields change only under the instance lock.
 */
package app.connection

import app.chat.main.ApiClient
import app.command.SendCommand
import app.json.convert.ExecutorFactory
import com.google.gson.JsonObject
import com.sendbird.android.exception.SendbirdException
import logging.Logger
import messaging.protocol.CommandType
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Keeps the chat socket alive: when nothing has come in for pingInterval ms it sends a PING, and
 * when nothing comes in within pongTimeout ms after that it reports the socket as dead.
 */
internal class Pinger(
    private val context: ApiClient,
    private val pingInterval: Long,
    private val pongTimeout: Long,
    private val send: (SendCommand) -> Unit,
    private val onPongTimedOut: (SendbirdException) -> Unit,
) {
    private val scheduler: ScheduledExecutorService = ExecutorFactory.newScheduledSinglePool("pinger")
    @Volatile
    private var lastActiveAt = 0L
    private var pingTask: ScheduledFuture<*>? = null
    private var pongTask: ScheduledFuture<*>? = null

    @Synchronized
    fun start() {
        // Cancels any earlier tasks, so calling start twice leaves only one ping task running.
        stop()
        lastActiveAt = System.currentTimeMillis()
        // The delay is fixed, so a ping can lag: with a 15000 ms interval and a message at 1000
        // ms, the check at 15000 sees 14000 ms idle and skips, and the ping goes out at 30000.
        pingTask = scheduler.scheduleWithFixedDelay({ pingIfIdle() }, pingInterval, pingInterval, TimeUnit.MILLISECONDS)
    }

    @Synchronized
    fun stop() {
        pingTask?.cancel(false)
        pingTask = null
        pongTask?.cancel(false)
        pongTask = null
    }

    /** Anything received from the socket counts as a pong. */
    @Synchronized
    fun onActive() {
        lastActiveAt = System.currentTimeMillis()
        pongTask?.cancel(false)
        pongTask = null
    }

    @Synchronized
    private fun pingIfIdle() {
        // A pending pongTask means a ping is still unanswered, so no second ping is sent until a
        // reply or a timeout clears it.
        if (System.currentTimeMillis() - lastActiveAt < pingInterval || pongTask != null) return
        try {
            send(PingCommand(context.isActive))
        } catch (e: SendbirdException) {
            Logger.dev("ping failed: $e")
        }
        // The timer is armed even when the send threw, so a failed ping still ends in a timeout
        // report.
        pongTask = scheduler.schedule({
            // Cleared under the lock before the callback runs, so the next check can ping again.
            synchronized(this) { pongTask = null }
            onPongTimedOut(SendbirdException("Server is unreachable.", 800190))
        }, pongTimeout, TimeUnit.MILLISECONDS)
    }

    private class PingCommand(private val active: Boolean) : SendCommand(CommandType.PING) {
        override fun buildBody(): JsonObject = JsonObject().apply {
            addProperty("id", System.currentTimeMillis())
            addProperty("active", if (active) 1 else 0)
        }
    }
}
