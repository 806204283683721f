package app.command

import app.broadcast.ChannelBroadcast
import app.broadcast.ChannelEvent
import app.chat.main.ApiClient
import messaging.protocol.CommandType

class ChannelSyncCommand(context: ApiClient, payload: String) :
    ReceiveSBCommand(CommandType.SYEV, payload) {

    val channel = ChannelBroadcast(context, json)

    /**
     * A channel-deleted event needs no acknowledgement; every other channel event does.
     */
    override val isAckRequired: Boolean
        get() = channel.event != ChannelEvent.CHANNEL_DELETED
}
