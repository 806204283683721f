/*
 * Parses a received EXIT command's channel URL, participant count, edge timestamp and subchannel
 * id. A missing string becomes empty and a missing timestamp becomes 0.
 */
package app.command

import app.json.convert.getInt
import app.json.convert.getLongOrDefault
import app.json.convert.getStringOrDefault
import messaging.protocol.CommandType

internal class ExitChannelCommand(payload: String) : ReceiveSBCommand(CommandType.EXIT, payload) {
    private val channelUrl = json.getStringOrDefault("channel_url", "")
    private val participantCount = json.getInt("participant_count")
    private val edgeTs = json.getLongOrDefault("edge_ts", 0L)
    private val subchannelId = json.getStringOrDefault("subchannel_id", "")
}
