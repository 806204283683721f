package app.command

import com.google.gson.JsonObject

/**
 * A data class for processing [MemberCountCommand]
 */
data class GroupChannelMemberCountData(
    val obj: JsonObject,
    val channelUrl: String,
    val ts: Long
)
