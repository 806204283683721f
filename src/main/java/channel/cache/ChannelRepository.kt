package channel.cache

import app.channel.BaseChannel
import app.channel.ChannelType2
import app.channel.GroupChannel
import channelquery.QueryOrder
import com.google.gson.JsonObject

/**
 * The channel side of the chat cache: the channels in memory, by URL, and their rows in the
 * local database.
 */
interface ChannelRepository {
    val allChannels: List<BaseChannel>
    val allGroupChannels: List<GroupChannel>

    fun clearCache()

    fun loadAll()

    fun clearDb(): Boolean

    /** The cached channel of the payload's URL, updated from it, or a new one; cached and stored. */
    fun createChannel(baseChannelType: ChannelType2, channelObject: JsonObject, keepExisting: Boolean, update: Boolean): BaseChannel

    fun getChannel(channelUrl: String): BaseChannel?

    fun hasChannel(channelUrl: String): Boolean

    fun deleteChannels(channelUrls: List<String>, keepMemCache: Boolean): Int

    fun createChannels(type: ChannelType2, channelPayloads: List<JsonObject>, keepExisting: Boolean, refresh: Boolean): List<BaseChannel>

    fun upsertChannel(channel: BaseChannel, refresh: Boolean): BaseChannel

    fun upsertChannels(channels: List<BaseChannel>, refresh: Boolean): List<BaseChannel>

    fun getFirstChannel(order: QueryOrder): GroupChannel?

    fun resetMessageChunk(channels: List<String>)
}
