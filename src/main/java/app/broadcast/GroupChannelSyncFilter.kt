package app.broadcast

import app.channel.GroupChannel
import app.channel.ReadStatus

/**
 * A lambda used to apply a read receipt to a group channel and to tell whether
 * its unread counts are cleared.
 * @property updateReceipt whether the read receipt is applied
 * @property readStatus represents the read status of the message
 * @property resetCounts whether the unread message and mention counts are reset
 */
internal class GroupChannelSyncFilter(
    private val updateReceipt: Boolean,
    private val readStatus: ReadStatus,
    private val resetCounts: Boolean
) : (GroupChannel) -> Boolean {

    override fun invoke(groupChannel: GroupChannel) =
        if (updateReceipt) {
            // The receipt is applied before the counts are checked, whatever the result.
            groupChannel.updateReadReceipt(readStatus.reader.userId, readStatus.timestamp)
            if (resetCounts && (groupChannel.unreadMessageCount > 0 || groupChannel.unreadMentionCount > 0)) {
                groupChannel.unreadMessageCount = 0
                groupChannel.unreadMentionCount = 0
                // Always true here, since both counts were just set to zero.
                groupChannel.unreadMessageCount == 0 || groupChannel.unreadMentionCount == 0
            } else {
                false
            }
        } else {
            // Without a receipt, true only when resetting is asked and a count is already zero.
            resetCounts && (groupChannel.unreadMessageCount == 0 || groupChannel.unreadMentionCount == 0)
        }
}
