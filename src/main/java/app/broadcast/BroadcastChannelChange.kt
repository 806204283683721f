package app.broadcast

import handler.ChannelEventListener

/**
 * A lambda used to invoke the onChannelDeleted() function on channel listeners
 * with the channel url and type of the data source.
 */
internal class BroadcastChannelChange(private val dataSource: ChannelBroadcast) :
    (ChannelEventListener) -> Unit {

    /**
     * Sends only the url and type, read from the data source when invoked.
     */
    override fun invoke(listener: ChannelEventListener) =
        listener.onChannelDeleted(dataSource.channelUrl, dataSource.channelType)
}
