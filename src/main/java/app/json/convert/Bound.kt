package app.json.convert

/**
 * One of two values: [Left] or [Right]. [left] and [right] give the value on that side, or null.
 */
sealed class Bound<out L, out R> {
    data class Left<out L>(val value: L) : Bound<L, Nothing>()
    data class Right<out R>(val value: R) : Bound<Nothing, R>()

    val left: L? get() = (this as? Left<L>)?.value
    val right: R? get() = (this as? Right<R>)?.value
}
