/*
 * Runs a block while holding the receiver's lock, passing the receiver in.
 */
package app.json.convert

internal inline fun <T: Any, R> T.synchronizedLet(crossinline block: (T) -> R): R = synchronized<R>(this) { block(this) }
