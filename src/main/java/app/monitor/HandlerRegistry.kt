package app.monitor

/**
 * Listeners kept by key. [register] keys a listener by its identity; a listener registered under a
 * key replaces the one held there.
 */
interface HandlerRegistry<T> {
    fun register(listener: T)

    fun registerWithKey(key: String, listener: T, isInternalKey: Boolean = false)

    fun unregister(listener: T): T?

    fun unregisterByKey(key: String): T?
}
