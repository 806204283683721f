/*
 * Queues messages that are still PENDING and resends them one at a time, always working on the
 * head of a FIFO queue, and only while the connection is marked online. Callers register messages
 * with registerPendingMessage or restorePendingMessages. onConnected and onDisconnected flip the
 * online flag and start or cancel work. Each run of resendHead on the executor fetches the head's
 * channel, resends, and classifies the outcome as a ResendResult. That outcome decides whether the
 * head is popped, whether every message for that channel is dropped, or whether the head is kept.
 * Most public methods are synchronized on the instance, while the queue itself is a concurrent
 * LinkedBlockingQueue shared with executor tasks.
 */
package messagesend

import app.channel.BaseChannel
import app.channel.ChannelType2 as ChannelType
import app.broadcast.EventProcessor
import app.chat2.ChatMain
import app.groupchannel.GroupChannelUrlParams
import app.json.convert.ExecutorFactory
import app.json.convert.Response
import app.json.convert.submitOrNull
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdInvalidArgumentsException
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.SendingStatus
import logging.LogCategory
import logging.Logger
import app.channelinfo.ChannelUrlParams
import app.openchannel.OpenChannelUrlParams
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicReference

/** Error codes of a resend that mean the message's channel no longer exists. */
private val channelDeletedErrorCodes = setOf(400201)

/**
 * channelManager supplies the channel cache, which is updated and notified as messages are
 * registered, cleared or dropped, and the collection handlers that receive clear events.
 */
internal class AutoResender(private val channelManager: EventProcessor) {
    // resendHead picks its queue action from this outcome.
    sealed class ResendResult {
        /**
         * failOnGetChannel is true when fetchChannelForResend returned null, and false when the
         * resent message came back with a code in channelDeletedErrorCodes.
         */
        data class ChannelDeleted(val failOnGetChannel: Boolean) : ResendResult() {
            override fun toString(): String {
                return "ChannelDeleted(failOnGetChannel=$failOnGetChannel)"
            }
        }

        /**
         * The message stays at the head of the queue, and nothing is rescheduled for it.
         */
        class AutoResendableFailed(val message: BaseMessage, val e: SendbirdException) : ResendResult() {
            override fun toString(): String {
                return "AutoResendableFailed(message=${message.summarizedToString()}, e=$e)"
            }
        }

        /**
         * message is null when resendMessageBlocking returned no message at all.
         */
        class NonAutoResendableFailed(val message: BaseMessage?, val e: SendbirdException) : ResendResult() {
            override fun toString(): String {
                return "NonAutoResendableFailed(message=${message?.summarizedToString()}, e=$e)"
            }
        }

        class Succeeded(val message: BaseMessage) : ResendResult() {
            override fun toString(): String {
                return "Succeeded(message=${message.summarizedToString()})"
            }
        }
    }

    private val executor: ExecutorService = ExecutorFactory.newSinglePool("at-res")
    // Submitted resendHead tasks are kept here so that clearAll and onDisconnected can cancel
    // them, and scheduleResend prunes the finished ones.
    private val futures = mutableListOf<Future<*>>()
    // Only the head is ever attempted. Later messages wait until the head is popped or dropped.
    private val queue: BlockingQueue<BaseMessage> = LinkedBlockingQueue()

    // Read by resendHead before each attempt and by registerPendingMessage to decide whether to
    // schedule.
    private val online = AtomicReference(false)

    /**
     * Error codes in channelDeletedErrorCodes are checked before isAutoResendable, so a deleted channel wins
     * over a retryable failure. A null result must come with a non-null error.
     */
    private fun attemptResend(message: BaseMessage): ResendResult {
        val channel = fetchChannelForResend(message) ?: return ResendResult.ChannelDeleted(true)

        // The call returns the resent message and an error together, and the branches below read
        // both.
        val (result, e) = channel.resendMessageBlocking(message)
        Logger.info(LogCategory.AUTO_RESENDER, "resend result status:${result?.sendingStatus}, e:$e")

        // For example, a result with errorCode 400201 and an error becomes ChannelDeleted(false)
        // even if it is also auto-resendable, because the errorCode check comes before
        // isAutoResendable.
        return if (result == null) {
            ResendResult.NonAutoResendableFailed(null, e!!)
        } else if (e == null) {
            ResendResult.Succeeded(result)
        } else if (result.errorCode in channelDeletedErrorCodes) {
            ResendResult.ChannelDeleted(false)
        } else if (result.isAutoResendable) {
            ResendResult.AutoResendableFailed(result, e)
        } else {
            ResendResult.NonAutoResendableFailed(result, e)
        }
    }

    /**
     * An empty channel URL or a deleted-channel error becomes null; other exceptions are rethrown. On null
     * the caller treats the channel as deleted and drops its queued messages.
     */
    private fun fetchChannelForResend(message: BaseMessage): BaseChannel? {
        try {
            val localCacheManager = ChatMain.mainInstance.localCacheManager
            val channelType = message.channelType
            val channelUrl = message.channelUrl

            // This exception is caught below and turned into null, so a message without a URL is
            // handled as if its channel were deleted.
            if (channelUrl.isEmpty()) {
                val e = SendbirdInvalidArgumentsException("channelUrl shouldn't be empty.")
                Logger.warn(e.message)
                throw e
            }

            var cachedChannel =
                localCacheManager.channelCacheManager.getChannel(channelUrl)
            // A cached channel is used only while isDirty is false. Otherwise it is refetched, and
            // kept only as a fallback if the request fails.
            return if (cachedChannel is BaseChannel && !cachedChannel.isDirty) {
                Logger.dev("fetching channel from cache: ${cachedChannel.url}")
                cachedChannel
            } else {
                // Each channel type maps to its own request params, always with true as the second
                // argument.
                val apiRequest = when (channelType) {
                    ChannelType.OPEN -> OpenChannelUrlParams(channelUrl, true)
                    ChannelType.GROUP -> ChannelUrlParams(channelUrl, true)
                    ChannelType.FEED -> GroupChannelUrlParams(channelUrl, true)
                }
                Logger.dev("fetching channel from api: $channelUrl")
                // get() waits for the async request on the calling thread, which is the executor
                // thread when reached through resendHead.
                val result = ChatMain.mainInstance.context.requestQueue.sendRequestAsync(apiRequest).get()
                if (result is Response.Success) {
                    Logger.dev("return from remote")
                    // The fresh channel is written into the cache and returned.
                    localCacheManager.channelCacheManager.createChannel(channelType, result.value, false, true)
                } else if (result is Response.Failure && cachedChannel is BaseChannel) {
                    Logger.dev("remote failed. return dirty cache ${cachedChannel.url}")
                    cachedChannel
                } else {
                    // When the request fails and there is no cached channel to fall back on, the
                    // error goes to the catch below.
                    throw (result as Response.Failure).error
                }
            }
        } catch (e: Exception) {
            // Only invalid arguments and deleted-channel codes become null. Other exceptions reach
            // resendHead, which keeps the head for a later run.
            if (e is SendbirdInvalidArgumentsException || (e is SendbirdException && e.code in channelDeletedErrorCodes)) {
                return null
            }
            throw e
        }
    }

    @Synchronized
    fun clearAll() {
        Logger.info(LogCategory.AUTO_RESENDER, "clearAll")

        // cancel(true) also interrupts a task that is already running.
        futures.forEach {
            it.cancel(true)
        }
        futures.clear()

        // The queue is copied before clear() so the cache sees every queued message. The events it
        // returns are then passed to each collection handler.
        val events = channelManager.channelCacheManager.clearAutoResendMessages(queue.toList())
        channelManager.registerCollectionHandler { handler ->
            events.forEach { handler.onUpsertResult(it) }
        }
        queue.clear()
    }

    // Messages are added without the requestId check in registerPendingMessage, and nothing is
    // scheduled until the next scheduleResend, for example from onConnected.
    fun restorePendingMessages() {
        val pendingMessages = channelManager.channelCacheManager.pendingMessages
        queue.addAll(pendingMessages)
    }

    @Synchronized
    fun onConnected() {
        Logger.info(LogCategory.AUTO_RESENDER, "onConnected")
        online.set(true)
        scheduleResend()
    }

    @Synchronized
    fun onDisconnected() {
        Logger.info(LogCategory.AUTO_RESENDER, "onDisconnected")
        // The queue is kept, so its messages resume after the next onConnected.
        online.set(false)

        futures.forEach {
            it.cancel(true)
        }
        futures.clear()
    }

    fun registerPendingMessage(channel: BaseChannel, message: BaseMessage) {
        // Only PENDING messages are queued. Another message already queued with the same requestId is
        // skipped.
        if (message.sendingStatus != SendingStatus.PENDING) {
            return
        }

        for (m in queue) {
            if (m.requestId == message.requestId) {
                return
            }
        }

        // The flag and status are set before the cache is notified, so listeners see the message
        // as registered and pending.
        message.isAutoResendRegistered = true
        message.sendingStatus = SendingStatus.PENDING

        channelManager.channelCacheManager.notifyAutoResend(channel, listOf(message))

        Logger.info(LogCategory.AUTO_RESENDER, "register new message")
        queue.add(message)
        // While offline, the message only waits in the queue.
        if (online.get()) {
            scheduleResend()
        }
    }

    // Each run handles at most one message. It reschedules itself after a pop or a drop, so the
    // queue drains one task at a time. After AutoResendableFailed nothing is rescheduled, and the
    // head waits for the next scheduleResend call.
    private fun resendHead() {
        // peek leaves the head in place until the outcome decides whether to remove it.
        var message = queue.peek()
        if (message != null && online.get()) {
            val result = try {
                attemptResend(message)
            } catch (e: Exception) {
                // The head stays queued and is retried on the next scheduled run.
                Logger.info(LogCategory.AUTO_RESENDER, "auto resend channel fetch failed, e:$e")
                return
            }
            Logger.info(LogCategory.AUTO_RESENDER, "auto resend result : $result")
            if (result is ResendResult.ChannelDeleted) {
                // The channel is removed from the cache before its messages leave the queue.
                channelManager.channelCacheManager.deleteChannel(message.channelUrl)
                // Every queued message with the head's channelUrl is dropped, not just the head.
                queue.removeAll { it.channelUrl == message.channelUrl }
                scheduleResend()
            } else if (result is ResendResult.Succeeded || result is ResendResult.NonAutoResendableFailed) {
                queue.poll()
                scheduleResend()
            } else if (result is ResendResult.AutoResendableFailed) {
                // NOOP.
            }
        }
    }

    @Synchronized
    fun scheduleResend() {
        Logger.info(LogCategory.AUTO_RESENDER, "resendHeadAndRepeat called [queue : ${queue.size}]")
        // Finished futures are pruned so the list only holds work that can still be cancelled.
        futures.removeAll { it.isDone }
        // If submitOrNull gives null, nothing is tracked and no run is added.
        executor.submitOrNull(::resendHead)?.let {
            futures.add(it)
        }
    }
}
