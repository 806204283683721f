package flowadapter

/**
 * Default empty handler of cancellation event.
 */
object EmptyCancelHandler : () -> Unit {
    /**
     * Default onCancel of toFlowWithArg; runs only for a null cancellation cause.
     */
    override fun invoke() {
        // no-op
    }
}
