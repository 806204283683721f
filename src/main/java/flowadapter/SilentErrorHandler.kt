package flowadapter

/**
 * Default onError of toFlowWithArg; the error still reaches the flow collector.
 */
object SilentErrorHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        // no-op
    }
}
