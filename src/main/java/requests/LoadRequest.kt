package requests

/**
 * A pending load of T items that the screen can cancel.
 */
interface LoadRequest<T> {
    fun cancel()
}
