/*
 * Error handler that ignores every throwable; toFlowWithArg uses it as its default onError.
 */
package flowadapter

object SilentErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // no-op
    }
}
