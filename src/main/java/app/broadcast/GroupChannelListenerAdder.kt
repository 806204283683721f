package app.broadcast

/**
 * A lambda used to register a collection handler with the event processor.
 * @property eventProcessor receives the handler
 */
internal class GroupChannelListenerAdder(private val eventProcessor: EventProcessor) :
    ((ChannelEvent) -> Unit) -> Unit {
    /**
     * Registers the given handler on each call; this class keeps no handler itself.
     */
    override fun invoke(listener: (ChannelEvent) -> Unit) =
        eventProcessor.registerCollectionHandler(listener)
}
