/*
 * Parses a received ENTR command's channel fields from its JSON. A missing channel or subchannel
 * id becomes an empty string and a missing timestamp becomes 0, while participant_count is read
 * with getInt, which has no default.
 */
package app.command

import app.json.convert.getInt
import app.json.convert.getLongOrDefault
import app.json.convert.getStringOrDefault
import messaging.protocol.CommandType

internal class EnterChannelCommand2(payload: String) : ReceiveSBCommand(CommandType.ENTR, payload) {
    private val channelUrl = json.getStringOrDefault("channel_url", "")
    private val participantCount = json.getInt("participant_count")
    private val enterTs = json.getLongOrDefault("enter_ts", 0L)
    private val edgeTs = json.getLongOrDefault("edge_ts", 0L)
    private val subchannelId = json.getStringOrDefault("subchannel_id", "")
}
