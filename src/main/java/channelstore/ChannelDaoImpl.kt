/*
 * Reads and writes whole channel lists against one SQLite table. fetchAll rebuilds channels from
 * their stored bytes, newest last message first, and reattaches any stored sync range. upsertAll
 * writes a batch in one transaction, replacing rows that conflict. deleteByUrls, clear and vacuum
 * remove rows and give back space. The sorting and sync columns are filled by
 * GroupChannelValuesMapper on write and read back through GroupChannelSyncFilter.
 */
package channelstore

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.channel.BaseChannel
import app.channel.runWithChannel
import channel.cache.GroupChannelSyncFilter
import channel.cache.GroupChannelValuesMapper
import channel.cache.SqliteDao
import channel.cache.runInTransaction
import dao.ChannelDao
import logging.LogCategory.DB
import logging.Logger

/**
 * The channel table (sendbird_channel_table) of the chat cache. Each row holds the channel's
 * serialized form plus the columns used for sorting and the synced message range.
 */
internal class ChannelDaoImpl(writer: SQLiteDatabase, reader: SQLiteDatabase) :
    SqliteDao<BaseChannel>(writer, reader),
    ChannelDao {

    override fun fetchAll(): List<BaseChannel> {
        Logger.dev(DB, ">> ChannelDaoImpl::fetchAll()")
        val result = mutableListOf<BaseChannel>()
        // A null cursor leaves the list empty.
        query(TABLE, null, null, null, "last_message_ts DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                val data = cursor.getBlob(cursor.getColumnIndexOrThrow("serialized_data"))
                // A row whose bytes no longer decode is skipped, so one bad row does not fail the
                // whole read.
                val channel = BaseChannel.fromBytes(data) ?: continue
                val oldest = cursor.getLong(cursor.getColumnIndexOrThrow("synced_range_oldest"))
                // An oldest bound of 0 means no synced range was stored, so no sync filter is
                // applied.
                if (oldest > 0) {
                    val latest = cursor.getLong(cursor.getColumnIndexOrThrow("synced_range_latest"))
                    val prevDone = cursor.getInt(cursor.getColumnIndexOrThrow("synced_range_prev_done")) == 1
                    channel.runWithChannel(GroupChannelSyncFilter(oldest, latest, prevDone))
                }
                result.add(channel)
            }
        }
        return result
    }

    override fun upsertAll(channels: List<BaseChannel>): Boolean {
        // An empty batch opens no transaction and returns false.
        if (channels.isEmpty()) return false
        Logger.dev(DB, ">> ChannelDaoImpl::upsertAll() count: ${channels.size}")
        return writableDatabase.runInTransaction {
            channels.forEach { channel ->
                val values = ContentValues()
                channel.runWithChannel(GroupChannelValuesMapper(values))
                // These are put after the mapper runs, so they win over any of the same keys it
                // set.
                values.put("channel_url", channel.url)
                values.put("channel_type", channel.channelType.value)
                values.put("serialized_data", channel.toBytes())
                writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            true
        }
    }

    override fun deleteByUrls(channelUrls: List<String>): Int {
        if (channelUrls.isEmpty()) return 0
        Logger.dev(DB, ">> ChannelDaoImpl::deleteByUrls() count: ${channelUrls.size}")
        // One placeholder per URL, e.g. three URLs give "?,?,?"; the URLs are bound from the
        // array, not spliced into the SQL.
        val placeholders = channelUrls.joinToString(",") { "?" }
        return deleteRows(TABLE, "channel_url IN ($placeholders)", channelUrls.toTypedArray())
    }

    override fun clear() {
        Logger.dev(DB, ">> ChannelDaoImpl::clear()")
        // Passes no selection and no arguments, which targets every row of the table.
        deleteRows(TABLE, null, null)
    }

    override fun vacuum() {
        // VACUUM rebuilds the database file to give back space freed by deletes; SQLite refuses it
        // inside an open transaction.
        writableDatabase.execSQL("VACUUM")
    }

    private companion object {
        const val TABLE = "sendbird_channel_table"
    }
}
