package app.collection

import androidx.annotation.CallSuper
import app.broadcast.EventProcessor
import app.events.CoroutineHost
import app.events.EventDispatcher
import logging.Logger

/**
 * Every lateinit field must be assigned before dispose, unregister or setLifecycle is called.
 * Otherwise UninitializedPropertyAccessException is thrown.
 */
internal abstract class BaseCollection {
    lateinit var identifier: String
        private set
    lateinit var displayName: String
        private set

    /**
     * Handler key that is released from the [handler] on [unregister].
     */
    private lateinit var groupKey: String

    /**
     * Handler key that is released from the [handler] on [unregister].
     */
    private lateinit var typeKey: String
    private lateinit var lifecycle: CollectionLifecycle
    /**
     * Guards writes to lifecycle. Subclasses may synchronize on the same lock.
     */
    protected lateinit var lock : Any
    private lateinit var handler: EventProcessor
    private lateinit var dispatcherAction: Function1<Function1<EventDispatcher, Unit>, Unit>
    private lateinit var dispatcherSubscription: CoroutineHost

    /**
     * Disposes the [BaseCollection]: marks it as disposed, unregisters it and removes it
     * from its handler.
     */
    @CallSuper
    open fun dispose(force: Boolean) {
        // The collection is marked DISPOSED before it is unregistered and removed from its
        // handler.
        setLifecycle(CollectionLifecycle.DISPOSED)
        unregister()
        handler.removeCollection(this)
    }


    fun setLifecycle(lifecycle: CollectionLifecycle) {
        synchronized(lock) {
            Logger.info("set lifeCycle: $lifecycle")
            this.lifecycle = lifecycle
        }
    }

    @CallSuper
    open fun unregister() {
        Logger.info("unregister")
        // The subscription is removed through whichever dispatcher dispatcherAction provides.
        dispatcherAction { dispatcher -> dispatcher.unsubscribe(dispatcherSubscription) }
        handler.getHandler(true, groupKey)
        handler.getHandler(true, typeKey)
    }
}
