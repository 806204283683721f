package flowadapter

/**
 * A general handler for the flow cancellation and errors. Depending on the circumstances, it depends
 * on what type of event was handled, an error or a cancellation, the [onError] or [onCancel] handler
 * will be called accordingly.
 *
 * @param onError handler for an error event.
 * @param onCancel handler for a cancellation event.
 */
class CompletionHandler(
    private val onError: (Throwable) -> Unit,
    private val onCancel: () -> Unit,
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // Any non-null cause, including a CancellationException from job cancellation, goes to
        // onError; onCancel runs only for a null cause.
        if (e != null) {
            onError(e)
        } else {
            onCancel()
        }
    }
}
