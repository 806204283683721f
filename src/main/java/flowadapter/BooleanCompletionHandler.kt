/*
 * Passes a non-null cancellation cause to onError and calls onCancel when the cause is null.
 */
package flowadapter

class BooleanCompletionHandler(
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
