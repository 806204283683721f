package channel.cache

import android.content.Context
import dao.ChannelDao
import dao.MessageDao
import database.DatabaseSpec

/**
 * The chat client's local cache database: opened once per user, it hands out the data access
 * objects of the channel table ([dao]) and the message table ([store]) while it is open.
 */
interface LocalDatabase {
    val dao: ChannelDao?
    val store: MessageDao?
    val isOpen: Boolean

    fun open(context: Context, handler: DatabaseSpec): LocalDatabase

    fun close()
}
