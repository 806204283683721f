/*
 * Wraps a two-argument creator in a fresh LazyWithArgs that has nothing cached yet.
 */
package app.util.lazy

/**
 * Factory for [LazyWithArgs].
 */
object LazyWithArgsFactory {
    fun <T, A, U> create(creator: (A, U) -> T): LazyWithArgs<T, A, U> {
        return LazyWithArgs(creator)
    }
}
