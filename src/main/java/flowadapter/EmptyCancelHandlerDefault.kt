package flowadapter

/**
 * Default empty handler of cancellation event.
 */
object EmptyCancelHandlerDefault : () -> Unit {
    /**
     * Default onCancel of toFlow; runs only for a null cancellation cause.
     */
    override fun invoke() {
        // no-op
    }
}
