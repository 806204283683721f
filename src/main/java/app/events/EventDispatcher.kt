package app.events

import logging.Logger
import messaging.protocol.CommandEvent
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Hands each command and session event to the subscribed parts of the chat client. Events of a
 * type routed with [subscribeTo] go only to the subscribers named for that type; all others go
 * to every subscriber except the one that sent them. Events are delivered in dispatch order on
 * one thread unless the caller asks to wait for them.
 */
class EventDispatcher {
    private val subscribers = CopyOnWriteArraySet<CoroutineHost>()
    private val routes = ConcurrentHashMap<Class<out CommandEvent>, List<CoroutineHost>>()
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "ed-e").apply { isDaemon = true } }

    fun subscribe(subscriber: Any) {
        if (subscriber is CoroutineHost) {
            subscribers.add(subscriber)
        }
    }

    fun subscribeTo(type: Class<out CommandEvent>, targets: List<Any>) {
        routes[type] = targets.filterIsInstance<CoroutineHost>()
    }

    fun unsubscribe(subscriber: Any) {
        subscribers.remove(subscriber)
    }

    /**
     * An event that clears message collections or the connection manager is delivered before
     * this returns, so that nothing reads the old state after the change.
     */
    fun dispatch(
        command: CommandEvent,
        origin: CoroutineHost? = null,
        clearMessageCollections: Boolean = false,
        clearConnectionManager: Boolean = false,
        synchronous: Boolean = false,
    ) {
        val targets = (routes.entries.firstOrNull { it.key.isInstance(command) }?.value ?: subscribers.toList())
            .filter { it !== origin }
        Logger.dev("dispatch($command) to ${targets.size} subscribers")
        if (synchronous || clearMessageCollections || clearConnectionManager) {
            deliver(command, targets)
        } else {
            executor.execute { deliver(command, targets) }
        }
    }

    private fun deliver(command: CommandEvent, targets: List<CoroutineHost>) {
        val latch = CountDownLatch(targets.size)
        for (target in targets) {
            try {
                target.onEvent(command) { latch.countDown() }
            } catch (e: Exception) {
                Logger.error(e)
                latch.countDown()
            }
        }
        latch.await(DELIVERY_TIMEOUT_SECONDS, TimeUnit.SECONDS)
    }

    private companion object {
        const val DELIVERY_TIMEOUT_SECONDS = 30L
    }
}
