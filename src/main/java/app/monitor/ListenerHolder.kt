/*
 * Pairs a listener with the flag drainListeners uses to keep internal entries.
 */
package app.monitor

internal data class ListenerHolder<T>(
    val listener: T,
    val isInternal: Boolean,
)
