package dao

import app.channel.BaseChannel
import app.session.BaseDao

/** The channel table of the chat client's local cache. */
interface ChannelDao : BaseDao {
    fun fetchAll(): List<BaseChannel>

    fun upsertAll(channels: List<BaseChannel>): Boolean

    /** Deletes the channels with these URLs; the number deleted. */
    fun deleteByUrls(channelUrls: List<String>): Int
}
