/*
 * Builds a value once from the first get call's arguments and then returns that cached value,
 * using double-checked locking.
 */
package app.util.lazy

/**
 * A lazy that uses arguments for initialization.
 */
open class LazyWithArgs<T, A, U>(private val creator: (A, U) -> T) {
    @Volatile
    private var value: T? = null

    /**
     * Arguments to later calls are ignored once a value exists.
     */
    fun get(a: A, u: U): T {
        if (value == null) {
            synchronized(this) {
                if (value == null) {
                    value = creator(a, u)
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }
}
