package app.events

import logging.Logger
import messaging.protocol.CommandEvent
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Hands each command and session event to the subscribed parts of the chat client, except the
 * one that sent it. For a type routed with [subscribeTo], the subscribers named for that type
 * take the event first (the session manager must hold a new session key before the request queue
 * sends with it), then the others. Events are delivered in dispatch order on one thread unless
 * the caller asks to wait for them.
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
        routes.replaceAll { _, hosts -> hosts.filter { it != subscriber } }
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
        val first = routes.entries.firstOrNull { it.key.isInstance(command) }?.value.orEmpty()
        val targets = (first + subscribers.filter { it !in first }).filter { it !== origin }
        Logger.dev("dispatch($command) to ${targets.size} subscribers")
        if (synchronous || clearMessageCollections || clearConnectionManager) {
            deliver(command, targets)
        } else {
            executor.execute { deliver(command, targets) }
        }
    }

    private fun deliver(command: CommandEvent, targets: List<CoroutineHost>) {
        for (target in targets) {
            val done = CountDownLatch(1)
            try {
                target.onEvent(command) { done.countDown() }
            } catch (e: Exception) {
                Logger.error(e)
                done.countDown()
            }
            done.await(DELIVERY_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        }
    }

    private companion object {
        const val DELIVERY_TIMEOUT_SECONDS = 30L
    }
}
