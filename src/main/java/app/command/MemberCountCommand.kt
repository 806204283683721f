/*
 * Splits a received MCNT payload into member-count entries for group channels and for open
 * channels. Entries missing required fields are dropped instead of failing the whole command. Each
 * kept entry keeps its raw JSON object next to the extracted fields.
 */
package app.command

import app.json.convert.getInt
import app.json.convert.getJsonObjectListOrDefault
import app.json.convert.getLong
import app.json.convert.getString
import messaging.protocol.CommandType

class MemberCountCommand(payload: String) :
    ReceiveSBCommand(CommandType.MCNT, payload) {

    /**
     * A group entry needs both channel_url and ts, and if either is missing the entry is skipped.
     */
    val groupChannels = json.getJsonObjectListOrDefault("group_channels", emptyList())
        .mapNotNull { m ->
            val channelUrl = m.getString("channel_url") ?: return@mapNotNull null
            val ts = m.getLong("ts") ?: return@mapNotNull null
            GroupChannelMemberCountData(
                m,
                channelUrl,
                ts
            )
        }

    /**
     * An open entry also needs participant_count. An entry with a URL and ts but no count is
     * skipped.
     */
    val openChannels = json.getJsonObjectListOrDefault("open_channels", emptyList())
        .mapNotNull { o ->
            val channelUrl = o.getString("channel_url") ?: return@mapNotNull null
            val ts = o.getLong("ts") ?: return@mapNotNull null
            val participantCount = o.getInt("participant_count") ?: return@mapNotNull null
            OpenChannelMemberCountData(
                o,
                channelUrl,
                ts,
                participantCount
            )
        }
}
