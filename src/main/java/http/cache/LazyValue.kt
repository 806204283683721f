/*
 * Computes a value once from the argument of the first getValue call, using double-checked
 * locking, and caches it; later calls ignore their argument.
 */
package http.cache

internal class LazyValue<P, T>(
    private var initializer: ((P) -> T)?
) {
    @Volatile
    private var value: Any? = DefaultInstance

    fun getValue(p: P): T {
        val currentValue = value
        if (currentValue !== DefaultInstance) {
            @Suppress("UNCHECKED_CAST")
            return currentValue as T
        }

        val typedValue = synchronized(this) {
            val newValue = value
            if (newValue !== DefaultInstance) {
                @Suppress("UNCHECKED_CAST")
                newValue as T
            } else {
                // If the initializer throws, value keeps the sentinel and the initializer is kept,
                // so the next call tries again.
                val newTypedValue = initializer!!(p)
                value = newTypedValue
                initializer = null
                newTypedValue
            }
        }

        return typedValue
    }
}
