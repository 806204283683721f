/*
 * Turns a channel change-log response into a result and updates the local channel cache along the
 * way: updated channels are upserted and deleted channel URLs are removed.
 */
package app.message.sync

import app.broadcast.EventProcessor
import app.channel.ChannelType2
import app.channel.GroupChannel
import app.json.convert.getBooleanOrDefault
import app.json.convert.getJsonObjectListOrDefault
import app.json.convert.getLong
import app.json.convert.getString
import app.json.convert.getStringListOrDefault
import com.google.gson.JsonObject

data class ChannelChangeLogsResult(
    val updatedChannels: List<GroupChannel>, val deletedChannelUrls: List<String>, val hasMore: Boolean, val token: String?
) {
    companion object Factory {
        fun parse(channelManager: EventProcessor, jsonObject: JsonObject): ChannelChangeLogsResult {
            val ts: Long? = jsonObject.getLong("ts")
            val updated = jsonObject.getJsonObjectListOrDefault("updated", emptyList())
            // Copies the response-level ts into each channel object in place before caching; when
            // ts is absent the objects are left unchanged.
            updated.forEach { channelObject ->
                ts?.let {
                    channelObject.addProperty("ts", it)
                }
            }
            // Cached entries that are not GroupChannel instances are left out of the returned
            // list.
            val updatedChannels = channelManager.channelCacheManager.upsertChannels(ChannelType2.GROUP, updated, false, true).mapNotNull {
                it as? GroupChannel
            }
            val deleted = jsonObject.getStringListOrDefault("deleted", emptyList())

            channelManager.channelCacheManager.deleteChannels(deleted)

            val hasMore = jsonObject.getBooleanOrDefault("has_more", false)
            // A missing next token stays null, and ChannelChangeLogsSync treats that as the end of
            // the log.
            val token = jsonObject.getString("next")
            return ChannelChangeLogsResult(updatedChannels, deleted, hasMore, token)
        }
    }
}
