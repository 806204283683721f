/*
 * Same dispatch as the other handlers: a non-null cause goes to onError, a null one to onCancel.
 */
package flowadapter

class CompletionHandlerAlt(
    private val onError: (Throwable) -> Unit,
    private val onCancel: () -> Unit,
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (e != null) {
            onError(e)
        } else {
            onCancel()
        }
    }
}
