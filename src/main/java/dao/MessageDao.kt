package dao

import app.session.BaseDao
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.NotificationMessageStatus
import com.sendbird.android.message.SendingStatus
import com.sendbird.android.poll.PollUpdateEvent
import com.sendbird.android.poll.PollVoteEvent

/** The message table of the chat client's local cache. */
interface MessageDao : BaseDao {
    fun loadAllFailedMessages(): List<BaseMessage>

    /** Deletes the pending messages too old to resend and returns the others. */
    fun deleteInvalidAndLoadAllPendingMessages(autoResendEnabled: Boolean): List<BaseMessage>

    fun deleteAllBefore(channelUrl: String, ts: Long): Int

    fun updateAllNotificationStatusBefore(channelUrl: String, ts: Long, messageStatus: NotificationMessageStatus): Boolean

    fun applyPollVote(channelUrl: String, pollVoteEvent: PollVoteEvent)

    fun applyPollUpdate(channelUrl: String, pollUpdateEvent: PollUpdateEvent)

    fun countMessages(channelUrl: String, sendingStatus: SendingStatus?): Int

    fun getMessage(channelUrl: String, messageId: Long): BaseMessage?

    /** Deletes the messages of the channels (of one status when given); the count and bytes freed. */
    fun deleteAll(channelUrls: List<String>, sendingStatus: SendingStatus?): Pair<Int, Long>

    fun deleteLocalMessages(channelUrl: String, messages: List<BaseMessage>): List<Boolean>

    fun deleteAllByIds(channelUrl: String, messageIds: List<Long>): Int

    fun upsert(channelUrl: String, message: BaseMessage): Long

    fun upsertAll(channelUrl: String, messages: List<BaseMessage>): Boolean

    /** Rewrites a stored message unless the stored copy is newer; the number of rows changed. */
    fun updateMessage(channelUrl: String, message: BaseMessage): Long
}
