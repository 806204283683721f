package app.monitor

import app.json.convert.CallbackDispatcher

/**
 * Keyed listener set. With executionAsync, each callback goes through CallbackDispatcher;
 * otherwise it runs on the broadcasting thread.
 */
class ListenerBroadcaster<T>(private val executionAsync: Boolean) : HandlerRegistry<T> {

    private val listeners = mutableMapOf<String, ListenerHolder<T>>()

    fun broadcast(block: T.() -> Unit) {
        // Callbacks run over a copy taken under the lock, so listeners may unregister during a
        // broadcast without the lock being held.
        val listenersSnapshot = synchronized(listeners) {
            listeners.values.toList()
        }
        listenersSnapshot.forEach { holder ->
            if (executionAsync) {
                CallbackDispatcher.dispatch(holder.listener, BlockAdapter(block))
            } else {
                block(holder.listener)
            }
        }
    }

    /**
     * Removes listeners and returns the removed ones.
     *
     * If [removeInternalListeners] is `true`, all listeners are cleared;
     * otherwise only the listeners that are not internal are removed
     * and internal listeners are left in place.
     *
     * @param removeInternalListeners clear all listeners when `true`
     * @return a list of (key, listener, isInternal) values of the removed listeners
     */
    fun drainListeners(removeInternalListeners: Boolean): List<Triple<String, T, Boolean>> {
        return synchronized(listeners) {
            val snapshot = if (removeInternalListeners) {
                val entries = listeners.toList()
                listeners.clear()
                entries
            } else {
                // Copied before removal so the map isn't changed mid-iteration.
                val externalEntries = listeners.filterValues { holder -> !holder.isInternal }.toList()
                externalEntries.forEach { (key, _) ->
                    listeners.remove(key)
                }
                externalEntries
            }
            snapshot.map { (key, holder) ->
                Triple(key, holder.listener, holder.isInternal)
            }
        }
    }

    /** The listener registered under the key, or null. */
    fun getListener(key: String): T? = synchronized(listeners) { listeners[key]?.listener }

    // HandlerRegistry<T> and proxy.

    override fun register(listener: T) {
        // Identity hash as key: registering the same instance again replaces its entry, and
        // unregister finds it without the caller keeping a key.
        val key = System.identityHashCode(listener).toString()
        registerWithKey(key, listener)
    }

    override fun registerWithKey(key: String, listener: T, isInternalKey: Boolean) {
        synchronized(listeners) {
            listeners[key] = ListenerHolder(listener, isInternalKey)
        }
    }

    override fun unregister(listener: T): T? {
        val key = System.identityHashCode(listener).toString()
        return unregisterByKey(key)
    }

    override fun unregisterByKey(key: String): T? {
        return synchronized(listeners) {
            listeners.remove(key)
        }?.listener
    }

    private class BlockAdapter<E>(private val block: (E) -> Unit) : (Any?) -> Unit {
        override fun invoke(value: Any?) {
            @Suppress("UNCHECKED_CAST")
            block(value as E)
        }
    }
}
