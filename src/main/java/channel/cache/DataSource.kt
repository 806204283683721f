package channel.cache

import app.channel.BaseChannel
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.NotificationMessageStatus
import com.sendbird.android.message.ReactionEvent
import com.sendbird.android.message.SendingStatus
import com.sendbird.android.message.ThreadInfoUpdateEvent
import com.sendbird.android.poll.PollUpdateEvent
import com.sendbird.android.poll.PollVoteEvent

/**
 * The message side of the chat cache: the stored messages of each channel and, in memory, the
 * pending and failed messages that still wait for a (re)send.
 */
internal interface DataSource {
    fun updateAllNotificationStatusBefore(channelUrl: String, timestamp: Long, messageStatus: NotificationMessageStatus): Boolean

    fun updatePollVoteEvent(channelUrl: String, pollVoteEvent: PollVoteEvent)

    fun updatePollUpdateEvent(channelUrl: String, pollUpdateEvent: PollUpdateEvent)

    fun loadAllLocalMessages(autoResendEnabled: Boolean)

    /** Marks the messages failed (no longer queued for resend) and returns each one's change. */
    fun markAutoResendMessages(autoResendMessages: List<BaseMessage>): List<MessageUpsert>

    /** Whether the messages were written to the database, and the status changes they made. */
    fun upsertMessages(channel: BaseChannel, messages: List<BaseMessage>): Pair<Boolean, List<MessageUpsert>>

    fun getPendingMessage(channelUrl: String, requestId: String): BaseMessage?

    fun cancelMessage(message: BaseMessage)

    fun getMessageCount(channelUrl: String, sendingStatus: SendingStatus?): Int

    fun loadAllPendingMessages(): List<BaseMessage>

    fun updateReaction(channelUrl: String, event: ReactionEvent): BaseMessage?

    fun updateThreadInfo(channelUrl: String, event: ThreadInfoUpdateEvent): BaseMessage?

    fun deleteAllBefore(channelUrl: String, messageOffset: Long): Int

    fun deleteAllByIds(channelUrl: String, messageIds: List<Long>): Int

    fun clearDb(): Boolean

    fun clearAll(): Boolean

    fun clearMemoryCache()

    /** Deletes the messages of the channels (of one status when given); the count and bytes freed. */
    fun deleteMessagesOfChannels(channelUrls: List<String>, sendingStatus: SendingStatus?): Pair<Int, Long>
}
