/*
 * Stores chat messages as SQLite rows in one message table, keyed by channel URL, message id and
 * request id, with the full message kept as a serialized blob beside indexed columns used for
 * filtering. Writes go through upsert, which first removes unsent copies with the same request id,
 * then inserts, and falls back to a timestamp-guarded update when the insert hits a constraint.
 * Reads build a query, walk the cursor and decode each row's blob back into a message. Multi-step
 * operations run inside a write transaction so that their reads and writes land together.
 */
package messagesend

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import channel.cache.GroupChannelSyncFilter
import channel.cache.GroupChannelValuesMapper
import channel.cache.TimeProvider
import channel.cache.runInTransaction
import channel.cache.SqliteDao
import app.channel.BaseChannel
import app.channel.FeedChannel
import app.channel.GroupChannel
import app.channel.MessageFilterType
import app.channel.runWithChannel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sendbird.android.message.AdminMessage
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.SendingStatus
import com.sendbird.android.message.UserMessage
import com.sendbird.android.message.FileMessage
import com.sendbird.android.message.BaseFileMessage
import com.sendbird.android.message.NotificationMessageStatus
import dao.MessageDao
import app.session.MessageColumns
import logging.LogCategory.DB
import logging.Logger
import com.sendbird.android.poll.PollUpdateEvent
import com.sendbird.android.poll.PollVoteEvent
import kotlin.reflect.KClass

/**
 * Writes use the writer connection through writableDatabase, and most reads use the reader
 * connection through readableDatabase or the inherited query helpers.
 */
@Instrumented
internal class MessageDaoImpl(writer: SQLiteDatabase, reader: SQLiteDatabase) :
    SqliteDao<BaseMessage>(writer, reader),
    MessageDao {

    /**
     * Returns every PENDING message across all channels, oldest first by created_at, with no
     * limit.
     */
    fun loadAllPendingMessages(): List<BaseMessage> {
        Logger.dev(DB, "loadAllPendingMessages")

        return queryMessages(
            builder = buildMessageQuery(sendingStatus = SendingStatus.PENDING),
            order = "created_at ASC"
        )
    }

    /**
     * Same query as the pending loader, but for FAILED rows, also ordered oldest first.
     */
    override fun loadAllFailedMessages(): List<BaseMessage> {
        Logger.dev(DB, "loadAllFailedMessages")

        return queryMessages(
            builder = buildMessageQuery(sendingStatus = SendingStatus.FAILED),
            order = "created_at ASC"
        )
    }

    /**
     * Rows are rewritten here, not deleted: each pending message either stays PENDING or is
     * re-saved as FAILED. The method returns whatever is still pending after that pass, so callers
     * get only the messages that remain eligible for resend.
     */
    override fun deleteInvalidAndLoadAllPendingMessages(autoResendEnabled: Boolean): List<BaseMessage> {
        Logger.dev(DB, "deleteInvalidAndLoadAllPendingMessages. autoResendEnabled=$autoResendEnabled")
        return writableDatabase.runInTransaction {
            val pendingMessages = loadAllPendingMessages()
            // Messages created at or after this cut-off count as recent enough to keep waiting for
            // auto-resend.
            val threshold = System.currentTimeMillis() - TimeProvider.timeOffset()
            pendingMessages.forEach {
                // A registered message stays pending only if auto-resend is on and it is recent.
                // For example, with autoResendEnabled false, every registered message is marked
                // failed whatever its age.
                if (it.isAutoResendRegistered) {
                    if (autoResendEnabled && it.createdAt >= threshold) {
                        return@forEach
                    }
                    // If cloneForUpdate returns null, the message is left untouched and will still
                    // show up in the final pending load.
                    val clonedMessage = it.cloneForUpdate()
                    if (clonedMessage != null) {
                        clonedMessage.sendingStatus = SendingStatus.FAILED
                        clonedMessage.isAutoResend = false
                        // Because the clone is no longer SUCCEEDED, upsert's request-id cleanup
                        // first removes the old PENDING row, then inserts the FAILED copy in its
                        // place.
                        upsert(channelUrl = it.channelUrl, message = clonedMessage)
                    }
                } else {
                    val clonedMessage = it.cloneForUpdate()
                    if (clonedMessage != null) {
                        clonedMessage.sendingStatus = SendingStatus.FAILED
                        // error code for pending messages that were not registered for auto-resend
                        clonedMessage.errorCode = 800180
                        upsert(channelUrl = it.channelUrl, message = clonedMessage)
                    }
                }
            }
            // Reloaded inside the same transaction, so the result reflects the status changes made
            // above.
            loadAllPendingMessages()
        }
    }

    /**
     * Deletes by created_at, inclusive of ts, and returns the number of rows removed. Other
     * channels are untouched.
     */
    override fun deleteAllBefore(channelUrl: String, ts: Long): Int {
        Logger.dev(
            DB,
            "deleteAllBefore in channel: $channelUrl, ts: $ts"
        )

        val selection = "channel_url = ? AND " +
            "created_at <= ?"
        val selectionArgs = arrayOf(channelUrl, ts.toString())

        val affectedRows = deleteRows(
            "sendbird_message_table",
            selection,
            selectionArgs
        )

        Logger.dev(DB, "deleteAllBefore(). affectedRows: $affectedRows")

        return affectedRows
    }

    /**
     * Marks successful messages older than ts with the given notification status. It always
     * returns true once the transaction body completes.
     */
    override fun updateAllNotificationStatusBefore(
        channelUrl: String,
        ts: Long,
        messageStatus: NotificationMessageStatus
    ): Boolean {
        Logger.dev(
            DB,
            "updateAllNotificationStatusBefore in channel: $channelUrl, ts: $ts, messageStatus: $messageStatus"
        )

        return writableDatabase.runInTransaction {
            // The matching rows exclude those already carrying messageStatus, so a repeated call
            // with the same arguments finds nothing to change. Note the strict created_at < ts
            // here, while deleteAllBefore uses <=.
            val targetMessages: List<BaseMessage> = findUpdatableMessages(
                channelUrl = channelUrl,
                createdAt = ts,
                status = messageStatus
            )
            targetMessages.forEach { message ->
                message.notificationStatus = messageStatus
                // This goes through updateMessage's updated_at guard, so a row whose stored
                // updated_at is newer than the message's own value is left unchanged.
                updateMessage(channelUrl, message)
            }
            true
        }
    }

    /**
     * SQLite rebuilds the database file to reclaim free pages. VACUUM cannot run inside an open
     * transaction, so it is issued directly on the writer.
     */
    override fun vacuum() {
        Logger.dev(DB, ">> MessageDaoImpl::vacuum()")
        writableDatabase.execSQL("VACUUM")
    }

    /**
     * A null selection deletes every row in the message table for all channels.
     */
    override fun clear() {
        Logger.dev(DB, ">> MessageDaoImpl::clear()")
        deleteRows("sendbird_message_table", null, null)
    }

    /**
     * Read-modify-write of a poll vote inside one transaction. A missing row or a non-user message
     * makes this a no-op. A user message without poll data is still re-upserted unchanged.
     */
    override fun applyPollVote(channelUrl: String, pollVoteEvent: PollVoteEvent) {
        writableDatabase.runInTransaction {
            val message = getMessage(
                channelUrl,
                pollVoteEvent.messageId
            ) as? UserMessage ?: return@runInTransaction

            message.pollData?.applyVote(pollVoteEvent)

            upsert(channelUrl, message)
        }
    }

    /**
     * Same pattern as applyPollVote, applying a poll update event to the stored message's poll
     * data.
     */
    override fun applyPollUpdate(channelUrl: String, pollUpdateEvent: PollUpdateEvent) {
        writableDatabase.runInTransaction {
            val message = getMessage(channelUrl, pollUpdateEvent.messageId) as? UserMessage
                ?: return@runInTransaction

            message.pollData?.applyUpdate(pollUpdateEvent)

            upsert(channelUrl, message)
        }
    }

    /**
     * Rewrites every stored child whose parent_message_id equals this parent's messageId, so the
     * copy of the parent embedded in each child matches the latest version.
     */
    private fun updateChildrenParent(channelUrl: String, parentMessage: BaseMessage) {
        Logger.dev(
            DB,
            "updateParentMessageInChildMessage, channelUrl: $channelUrl, parent messageId: ${parentMessage.parentMessageId}"
        )

        val selection = "channel_url = ? AND " +
            "parent_message_id = ?"
        val selectionArgs = arrayOf(channelUrl, parentMessage.messageId.toString())

        query(
            "sendbird_message_table",
            MessageColumns.columns(),
            selection,
            selectionArgs,
            null
        )?.use { cursor ->
            if (!cursor.isAfterLast) {
                cursor.moveToFirst()
            }
            while (!cursor.isAfterLast) {
                (cursorToMessage(cursor) as? BaseMessage)?.run {
                    setParentMessage(parentMessage)
                    // Child updates pass through updateMessage, so a child is only rewritten if
                    // its stored updated_at is not newer than the child's own value.
                    updateMessage(channelUrl, this)
                }
                cursor.moveToNext()
            }
        }
    }

    /**
     * Counts by fetching the matching rows and reading cursor.count. A null status counts every
     * message in the channel. A null cursor yields 0.
     */
    override fun countMessages(channelUrl: String, sendingStatus: SendingStatus?): Int {
        Logger.dev(
            DB,
            ">> MessageDaoImpl::count(). channelUrl: $channelUrl, sendingStatus: $sendingStatus"
        )
        val selection: String
        val selectionArgs = when (sendingStatus) {
            null -> {
                selection = "channel_url = ?"
                arrayOf(channelUrl)
            }

            else -> {
                selection =
                    "channel_url = ? AND sending_status = ?"
                arrayOf(channelUrl, sendingStatus.value)
            }
        }

        queryRows(
            "sendbird_message_table",
            null,
            selection,
            selectionArgs,
            null,
            null
        )?.use { cursor ->
            val count = cursor.count
            Logger.dev(DB, ">> MessageDaoImpl::count(). count: $count")
            return count
        }
        return 0
    }

    /**
     * Returns the first row matching channel and message id, decoded from its blob, or null when
     * there is no row, no cursor, or the blob fails to decode.
     */
    override fun getMessage(channelUrl: String, messageId: Long): BaseMessage? {
        Logger.dev(DB, ">> MessageDaoImpl::getMessage()")
        val selection = "channel_url = ? AND " +
            "message_id = ?"
        val selectionArgs = arrayOf(channelUrl, messageId.toString())

        query(
            "sendbird_message_table",
            MessageColumns.columns(),
            selection,
            selectionArgs,
            null
        )?.use { cursor ->
            if (cursor.isAfterLast) {
                return null
            }
            cursor.moveToFirst()
            return cursorToMessage(cursor)
        }
        return null
    }

    /**
     * Deletes across several channels in one transaction and sums the results into a pair of total
     * rows deleted and total serialized bytes. For example, channels holding 3 and 2 matching rows
     * give 5 as the first value.
     */
    override fun deleteAll(channelUrls: List<String>, sendingStatus: SendingStatus?): Pair<Int, Long> {
        Logger.dev(
            DB,
            ">> MessageDaoImpl::deleteAll(), channelUrl size=${channelUrls.size}, sendingStatus=$sendingStatus"
        )
        return writableDatabase.runInTransaction {
            var totalAffectedRows = 0
            var freedBytes = 0L
            channelUrls.forEach { channelUrl ->
                val (affectedRows, bytes) = deleteMessagesInChannel(channelUrl, sendingStatus)
                totalAffectedRows += affectedRows
                freedBytes += bytes
            }
            return@runInTransaction totalAffectedRows to freedBytes
        }
    }

    /**
     * Byte counting happens only when sendingStatus is given: the matching blobs are read and
     * their sizes summed before deletion. With a null status, all of the channel's rows are
     * deleted and the reported size is 0.
     */
    private fun deleteMessagesInChannel(channelUrl: String?, sendingStatus: SendingStatus?): Pair<Int, Long> {
        Logger.dev(
            DB,
            ">> MessageDaoImpl::deleteAll(), channelUrl=$channelUrl, sendingStatus: $sendingStatus"
        )
        val selection: String
        val selectionArgs: Array<String?>
        var serializedDataSize = 0L

        if (sendingStatus != null) {
            selection = "channel_url = ? AND " +
                "sending_status = ?"
            selectionArgs = arrayOf(channelUrl, sendingStatus.value)

            // Same filter as the delete below, built as a query so that the blobs can be measured
            // before the rows disappear.
            buildMessageQuery(channelUrl, sendingStatus)
                .query(
                    readableDatabase,
                    MessageColumns.columns(),
                    null,
                    null,
                    null,
                    null,
                    null
                )?.use { cursor ->
                    if (!cursor.isAfterLast) {
                        cursor.moveToFirst()
                    }
                    while (!cursor.isAfterLast) {
                        val serializedData = cursor.getBlob(
                            cursor.getColumnIndexOrThrow("serialized_data")
                        )
                        serializedDataSize += serializedData.size
                        cursor.moveToNext()
                    }
                }
        } else {
            selection = "channel_url = ?"
            selectionArgs = arrayOf(channelUrl)
        }

        return deleteRows(
            "sendbird_message_table",
            selection,
            selectionArgs
        ) to serializedDataSize
    }

    /**
     * Builds WHERE sending_status = '<value>', adding AND channel_url = '<url>' when a channel is
     * given. Values are quoted through appendWhereEscapeString, and callers may append further
     * conditions to the returned builder.
     */
    private fun buildMessageQuery(
        channelUrl: String? = null,
        sendingStatus: SendingStatus
    ): SQLiteQueryBuilder {
        val builder = SQLiteQueryBuilder()
        builder.tables = "sendbird_message_table"

        builder.appendWhere("sending_status = ")
        builder.appendWhereEscapeString(sendingStatus.value)

        if (channelUrl != null) {
            builder.appendWhere(" AND ")
            builder.appendWhere("channel_url = ")
            builder.appendWhereEscapeString(channelUrl)
        }

        return builder
    }

    /**
     * Removes every row in the channel with this request id that is not SUCCEEDED, so a locally
     * pending or failed copy is dropped. A confirmed message with the same request id survives.
     * Returns true if at least one row went.
     */
    private fun deleteDuplicateByRequestId(channelUrl: String, message: BaseMessage): Boolean {
        val selection = "channel_url = ? AND " +
            "request_id = ? AND " +
            "NOT sending_status = ?"
        val selectionArgs =
            arrayOf(channelUrl, message.requestId, SendingStatus.SUCCEEDED.value)

        val affectedRows = deleteRows(
            "sendbird_message_table",
            selection,
            selectionArgs
        )
        return affectedRows >= 1
    }

    /**
     * Returns one boolean per input message, in input order, telling whether any local copy was
     * deleted.
     */
    override fun deleteLocalMessages(channelUrl: String, messages: List<BaseMessage>): List<Boolean> {
        Logger.dev(DB, ">> MessageDaoImpl::deleteLocalMessages()")
        return writableDatabase.runInTransaction {
            messages.map {
                deleteDuplicateByRequestId(channelUrl, it)
            }
        }
    }

    /**
     * Each id is deleted with its own statement inside one transaction, and the per-id counts are
     * summed. An empty list returns 0 without opening a transaction.
     */
    override fun deleteAllByIds(channelUrl: String, messageIds: List<Long>): Int {
        Logger.dev(
            DB,
            ">> MessageDaoImpl::deleteAllByIds(), url: $channelUrl, size=${messageIds.size}"
        )

        if (messageIds.isEmpty()) {
            return 0
        }

        val selection = "channel_url = ? AND " +
            "message_id = ?"

        var totalDeleted = 0

        return writableDatabase.runInTransaction {
            messageIds.forEach { messageId ->
                val selectionArgs = arrayOf(channelUrl, messageId.toString())

                val affectedRows = deleteRows(
                    "sendbird_message_table",
                    selection,
                    selectionArgs
                )

                Logger.dev(
                    DB,
                    "deleteAllByIds(). [$messageId] affectedRows : $affectedRows"
                )
                totalDeleted += affectedRows
            }
            totalDeleted
        }
    }

    /**
     * Returns the insert result, or the updated-row count when the insert falls back to an update.
     * For example, a row already stored with the same key gives the update path, which returns 1
     * if the guard passes and 0 if the stored row is newer.
     */
    override fun upsert(channelUrl: String, message: BaseMessage): Long {
        Logger.dev(
            DB,
            ">> MessageDaoImpl::upsert() messageId:[${message.messageId}], requestId: [${message.requestId}]"
        )
        // Content values are built before the transaction opens, from the message as passed in.
        val values = toContentValues(message)

        return writableDatabase.runInTransaction {
            // Must run before the insert: otherwise the pending copy from sending would remain
            // beside the server-confirmed version.
            deleteDuplicateByRequestId(channelUrl, message)
            val result = try {
                insertRow(
                    "sendbird_message_table",
                    values
                )
            } catch (e: SQLiteConstraintException) {
                updateMessage(channelUrl, message)
            }

            // Children are refreshed only when the write did not report -1. An update that matched
            // 0 rows still triggers the refresh.
            if (result != -1L) {
                if (message.isParentMessage) {
                    updateChildrenParent(message.channelUrl, message)
                }
            }
            result
        }
    }

    /**
     * An empty list returns false without touching the database. Otherwise every message is
     * upserted inside one outer transaction and true is returned.
     */
    override fun upsertAll(channelUrl: String, messages: List<BaseMessage>): Boolean {
        if (messages.isEmpty()) {
            return false
        }
        Logger.dev(DB, ">> MessageDaoImpl::upsertAll() count: ${messages.size}")

        return writableDatabase.runInTransaction {
            messages.forEach {
                upsert(channelUrl, it)
            }
            true
        }
    }

    /**
     * Overwrites every column only if the stored updated_at is less than or equal to the incoming
     * one. For example, stored 200 and incoming 150 matches no row and returns 0, so an older copy
     * never replaces a newer one.
     */
    override fun updateMessage(channelUrl: String, message: BaseMessage): Long {
        val values = toContentValues(message)
        val selection = "channel_url = ? AND " +
            "updated_at <= ? AND " +
            "message_id = ?"
        val selectionArgs =
            arrayOf(channelUrl, message.updatedAt.toString(), message.messageId.toString())

        val result = updateRows(
            "sendbird_message_table",
            values,
            selection,
            selectionArgs
        ).toLong()
        return result
    }

    /**
     * Selects SUCCEEDED messages in the channel created strictly before createdAt whose
     * notification status differs from the target status.
     */
    private fun findUpdatableMessages(
        channelUrl: String,
        createdAt: Long,
        status: NotificationMessageStatus
    ): List<BaseMessage> {
        val builder: SQLiteQueryBuilder = buildMessageQuery(channelUrl, SendingStatus.SUCCEEDED)

        builder.appendWhere(" AND ")
        // createdAt is a Long, so it is concatenated directly into the clause rather than escaped.
        builder.appendWhere("created_at"
            + " < "
            + createdAt)

        builder.appendWhere(" AND ")
        builder.appendWhere("notification_message_status != ")
        builder.appendWhereEscapeString(status.value)

        return queryMessages(builder)
    }

    /**
     * A negative limit, the default -1, passes null to the builder, which means no LIMIT clause.
     * Rows whose blob fails to decode are skipped rather than ending the scan.
     */
    private fun queryMessages(
        builder: SQLiteQueryBuilder,
        order: String? = null,
        limit: Int = -1
    ): List<BaseMessage> {
        Logger.dev(DB, "loadMessage(), query builder: $builder, order: $order, limit: $limit")
        val result: MutableList<BaseMessage> = mutableListOf()
        builder.query(
            readableDatabase,
            MessageColumns.columns(),
            null,
            null,
            null,
            null,
            order,
            if (limit >= 0) limit.toString() else null
        )?.use { cursor ->
            if (!cursor.isAfterLast) {
                cursor.moveToFirst()
            }
            while (!cursor.isAfterLast) {
                cursorToMessage(cursor)?.run {
                    result.add(this)
                }
                cursor.moveToNext()
            }
        }
        Logger.dev(DB, "++ total fetched message size=${result.size}")

        return result
    }

    /**
     * The serialized_data column must be present in the cursor, otherwise getColumnIndexOrThrow
     * throws.
     */
    fun cursorToMessage(cursor: Cursor): BaseMessage? {
        var result: BaseMessage? = null

        val data = cursor.getBlob(cursor.getColumnIndexOrThrow("serialized_data"))

        val messageClass: KClass<*> = BaseMessage::class
        when (messageClass) {
            GroupChannel::class, FeedChannel::class, BaseChannel::class -> {
                val channel = BaseChannel.fromBytes(data)

                channel?.run {
                    val oldestMessageTs = cursor.getLong(
                        cursor.getColumnIndexOrThrow(
                            "synced_range_oldest"
                        )
                    )
                    if (oldestMessageTs > 0) {
                        val latestMessageTs = cursor.getLong(
                            cursor.getColumnIndexOrThrow(
                                "synced_range_latest"
                            )
                        )
                        val canLoadOlder = cursor.getInt(
                            cursor.getColumnIndexOrThrow(
                                "synced_range_prev_done"
                            )
                        ) == 1
                        this.runWithChannel(GroupChannelSyncFilter(
                            syncedOldest = oldestMessageTs,
                            syncedLatest = latestMessageTs,
                            syncedPrevDone = canLoadOlder
                        ))
                    }

                    if (this is BaseMessage) {
                        result = this
                    }
                }
            }
            UserMessage::class, FileMessage::class, AdminMessage::class, BaseMessage::class -> {
                // Decodes the stored blob. A null decode leaves the result null, which
                // queryMessages treats as a row to skip.
                BaseMessage.fromBytes(data)?.run {
                    result = this
                }
            }

            else -> {}
        }

        return result
    }

    /**
     * Maps a message to the indexed columns used by the queries in this class, plus the full
     * serialized blob that cursorToMessage decodes.
     */
    fun toContentValues(content: BaseMessage): ContentValues {
        val values = ContentValues()

        val messageClass: KClass<*> = BaseMessage::class
        when (messageClass) {
            GroupChannel::class, FeedChannel::class, BaseChannel::class -> {
                (content as BaseChannel).run {
                    this.runWithChannel(GroupChannelValuesMapper(values))
                    values.put("serialized_data", this.toBytes())
                    values.put("channel_type", this.channelType.value)
                }
            }
            UserMessage::class, FileMessage::class, BaseFileMessage::class, AdminMessage::class, BaseMessage::class -> {
                values.put("channel_url", content.channelUrl)
                values.put("channel_type", content.channelType.value)
                values.put("message_id", content.messageId)
                values.put("request_id", content.requestId)
                values.put("created_at", content.createdAt)
                values.put("updated_at", content.updatedAt)
                values.put("sending_status", content.sendingStatus.value)
                values.put(
                    "notification_message_status",
                    content.notificationStatus.value
                )
                values.put("custom_type", content.customType)
                // A message without a sender is stored with an empty sender id rather than null.
                values.put("sender_user_id", content.sender?.userId ?: "")

                // Only user, file and admin messages get a filter type. Any other subtype is
                // stored with an empty message_type.
                val messageType = when (content) {
                    is UserMessage -> MessageFilterType.USER.value
                    is FileMessage -> MessageFilterType.FILE.value
                    is AdminMessage -> MessageFilterType.ADMIN.value
                    else -> { "" }
                }
                values.put("message_type", messageType)

                values.put("parent_message_id", content.parentId)
                values.put("is_reply_to_channel", content.isReplyToChannel)
                (content as? UserMessage)?.apply {
                    // Non-user messages and user messages without a poll both store poll_id 0.
                    values.put("poll_id", this.pollData?.pollId ?: 0L)
                } ?: values.put("poll_id", 0)

                // This blob is what reads decode, so any field left out of serializedData is lost
                // on reload, even if it has its own column here.
                values.put("serialized_data", content.serializedData)
                values.put("auto_resend_registered", content.isAutoResendRegistered)
            }
        }

        return values
    }

}
