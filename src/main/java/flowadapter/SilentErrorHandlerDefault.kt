package flowadapter

/**
 * Default silent error handler that is called when the cancellable continuation has an exception.
 */
object SilentErrorHandlerDefault : (Throwable) -> Unit {
    /**
     * Default onError of toFlow; the exception still reaches the collector.
     */
    override fun invoke(error: Throwable) {
        // no-op
    }
}
