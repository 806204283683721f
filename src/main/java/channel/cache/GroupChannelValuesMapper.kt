/*
 * Copies a group channel's fields into a caller-supplied ContentValues under the channel table's
 * column names, ready for a row insert or update; booleans are stored as 1 or 0 to match the
 * INTEGER columns.
 */
package channel.cache

import android.content.ContentValues
import app.channel.GroupChannel

/**
 * Writes into the values object it was built with, so each call overwrites the same keys, and
 * channel_type and serialized_data are never set here.
 */
internal class GroupChannelValuesMapper(private val values: ContentValues) : (GroupChannel) -> Unit {
    private fun putChannelValues(groupChannel: GroupChannel) {
        with(values) {
            put("channel_url", groupChannel.url)
            put("created_at", groupChannel.createdAt)
            put("has_last_message", if (groupChannel.lastMessage != null) 1 else 0)
            put("is_frozen", if (groupChannel.isFrozen) 1 else 0)
            put("is_super", if (groupChannel.isSuper) 1 else 0)
            put("is_broadcast", if (groupChannel.isBroadcast) 1 else 0)
            put("is_exclusive", if (groupChannel.isExclusive) 1 else 0)
            put("is_public", if (groupChannel.isPublic) 1 else 0)
            put("custom_type", groupChannel.customType)
            put("member_count", groupChannel.memberCount)
            put("member_state", groupChannel.myMemberState.value)
            put("channel_name", groupChannel.name)
            // With no last message the channel's creation time is stored instead, so this column
            // is never left null by that case.
            put("last_message_ts", groupChannel.lastMessage?.createdAt ?: groupChannel.createdAt)
            // Without a message chunk the synced range is stored as 0 to 0 and prev-done as 0,
            // e.g. a channel never synced writes (0, 0, 0).
            put("synced_range_oldest", groupChannel.messageChunk?.start ?: 0L)
            put("synced_range_latest", groupChannel.messageChunk?.end ?: 0L)
            put("synced_range_prev_done", if (groupChannel.messageChunk?.isPrevSyncDone == true) 1 else 0)
        }
    }

    override fun invoke(groupChannel: GroupChannel) {
        putChannelValues(groupChannel)
    }

}
