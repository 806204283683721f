/*
 * Parses a received SYEV payload into a ChannelBroadcast. It requires an acknowledgement for every
 * event category except channel deletion.
 */
package app.command

import app.broadcast.ChannelBroadcast
import app.broadcast.ChannelEventCategory
import app.chat.main.ApiClient
import messaging.protocol.CommandType

class ChannelSyncCommand(context: ApiClient, payload: String) :
    ReceiveSBCommand(CommandType.SYEV, payload) {

    val channel = ChannelBroadcast(context, json)

    override fun isAckRequired(): Boolean = channel.type != ChannelEventCategory.CHANNEL_DELETED
}
