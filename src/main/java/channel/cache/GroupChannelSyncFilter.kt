/*
 * Function object that tests a group channel by giving it a message chunk built from the synced
 * oldest and latest values and the prev-done flag, returning whatever cacheChunk answers.
 */
package channel.cache

import app.channel.GroupChannel
import messagesend.MessageChunk

internal class GroupChannelSyncFilter(
        private val syncedOldest: Long,
        private val syncedLatest: Long,
        private val syncedPrevDone: Boolean
) : (GroupChannel) -> Boolean {
    override fun invoke(groupChannel: GroupChannel): Boolean {
        return groupChannel.cacheChunk(MessageChunk(syncedOldest, syncedLatest, syncedPrevDone))
    }
}
