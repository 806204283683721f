package app.broadcast

import app.channel.BaseChannel
import app.command.MessageReceiptCommand
import handler.ChannelEventListener

/**
 * A lambda used to invoke the onReactionUpdated() function on channel listeners
 * with the receipt of the command.
 */
internal class BroadcastMessageSend(
    private val channel: BaseChannel,
    private val command: MessageReceiptCommand
) : (ChannelEventListener) -> Unit {

    /**
     * Passes the command's receipt, not the command itself, along with the channel.
     */
    override fun invoke(listener: ChannelEventListener) =
        listener.onReactionUpdated(channel, command.receipt)
}
