package messagesend

import app.broadcast.EventProcessor
import app.channel.BaseChannel
import app.channel.GroupChannel
import app.channel.FeedChannel
import app.channel.runWithChannel
import app.chat.FileMessageRequest
import app.chat.main.ApiClient
import app.command.AbstractMessageCommand
import app.command.FallbackCommand
import app.channel.ChannelType2
import app.command.FileCommand
import app.command.FileMessageCommand
import app.command.PayloadCommand
import app.command.ReceiveSBCommand
import app.connection.ResultCallback
import app.json.convert.Bound
import app.json.convert.Response
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdMalformedDataException
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.SendingStatus
import com.sendbird.android.message.FileMessage
import com.sendbird.android.message.MessageFactory
import logging.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ConcurrentMap

/**
 * The Sendbird SDK maintains a message submission queue for each channel
 * to guarantee that user-generated messages are sent in order.
 */
internal class MessageSendQueue(
    private val context: ApiClient,
    private val channelManager: EventProcessor,
) {

    /**
     * This queue manages pending message sends for each [BaseChannel].
     */
    private val queues: ConcurrentMap<BaseChannel, ConcurrentLinkedQueue<PendingItem>> =
        ConcurrentHashMap()
    /**
     * Per-channel flag that is true while one item of that channel is in flight; trySendNext
     * returns early while it is set, so at most one send per channel runs at a time.
     */
    private var sendingFlags: ConcurrentMap<BaseChannel, Boolean> = ConcurrentHashMap()

    /**
     * This function enqueues a pending message item when the user attempts to send a message.
     *
     * @param channel The target to send the message
     * @param item The pending item to enqueue
     */
    fun enqueue(channel: BaseChannel, item: PendingItem) {

        Logger.dev("enqueue(channelUrl: ${channel.url}, item: $item)")

        // The queue is created on first use and shared by later calls for the same channel; adding
        // under its lock keeps it consistent with the peek-and-remove in trySendNext.
        val queue = this.queues.getOrPut(channel) { ConcurrentLinkedQueue() }
        synchronized(queue) {
            queue += item
        }

        // An item whose command is still null stays queued here, and sending resumes when
        // trySendNext is called again for the channel.
        this.trySendNext(channel)
    }

    /**
     * This function removes a pending item from the queue of the channel.
     *
     * @param channel The corresponding channel of the item
     * @param item The item to remove
     */
    fun remove(channel: BaseChannel, item: PendingItem) {
        Logger.dev("remove(channelUrl: ${channel.url}, item: $item)")
        val queue = this.queues[channel]
        if (queue != null) {
            synchronized(queue) {
                queue.remove(item)
            }
        }
    }

    /**
     * This function attempts to send messages sequentially starting from the first item in the queue.
     *
     * @param channel The corresponding channel to send the messages from the queue
     */
    @Synchronized
    fun trySendNext(channel: BaseChannel) {
        // The method is synchronized on this instance, so checking and setting the flag cannot
        // interleave between callers.
        if (this.sendingFlags[channel] == true) {
            Logger.dev("sendFileMessageWithOrder: return early because it's already sending")
            return
        }

        this.sendingFlags[channel] = true

        val queue = this.queues[channel]
        if (queue == null) {
            Logger.dev("sendFileMessageWithOrder: return early because the queue for the corresponding channel URL does not exist")
            return
        }

        // Only the head item is considered. If its command is not ready, nothing behind it is
        // sent, even ready items, which keeps messages in enqueue order. The flag is cleared so a
        // later call can retry the head.
        val item: PendingItem = synchronized(queue) {
            val peeked = queue.peek()
            Logger.dev("sendFileMessageWithOrder: peeked: $peeked, ${peeked?.let { "reqId=${it.pendingMessage.requestId}, Ready=${it.command != null}" }}")
            if (peeked == null || peeked.command == null) {
                Logger.dev("sendFileMessageWithOrder: command is null. waiting for upload to complete. $peeked")
                this@MessageSendQueue.sendingFlags[channel] = false
                return
            }
            // The item leaves the queue before it is sent, so remove() has no effect on it once it
            // is in flight.
            queue.remove(peeked)
            peeked
        }

        val command = item.command ?: return
        // The result handler runs before the flag is cleared and the next item is attempted, so
        // each item's callback fires in queue order and the queue drains one item at a time.
        this.sendCommand(channel, command, item) { result, fromApi ->
            Logger.dev("sendFileMessageWithOrder: onSent $result, fromApi=$fromApi")
            item.handler(result, fromApi)
            this@MessageSendQueue.sendingFlags[channel] = false
            // Continue with the next item in the queue
            this.trySendNext(channel)
        }
    }

    /**
     * This function sends the command.
     * If [PendingItem.useFallbackApi] is true, a fallback that requests the command
     * through the request queue of the context is attached to the command.
     *
     * @param channel The corresponding channel to send the message
     * @param command The command to send
     * @param item The corresponding item for the command
     * @param handler The handler that receives the send result
     */
    private fun sendCommand(
        channel: BaseChannel,
        command: FileMessageCommand,
        item: PendingItem,
        handler: (Bound<FileMessage, SendbirdException>, Boolean) -> Unit,
    ) {
        // A provider is attached only when the item asks for the fallback API; otherwise any
        // provider already on the command is replaced with null. The open-channel flag is read now,
        // at send time, not when the fallback runs.
        command.handler = if (item.useFallbackApi) {
            val sendWithFallback = item.pendingMessage.channelType == ChannelType2.OPEN
            FallbackCommand {
                this.requestCommand(command.toFileMessage(sendWithFallback, this.context.session!!))
            }
        } else {
            null
        }
        this.context.requestQueue.enqueueCommand(
            true,
            command,
            SendResultHandler(command, this.channelManager, channel, handler),
        )

    }

    /**
     * Any exception thrown while sending or waiting on the request is wrapped in
     * SendbirdException, and a failed response rethrows its own error, so callers see only
     * SendbirdException.
     */
    @Throws(SendbirdException::class)
    private fun requestCommand(request: FileMessageRequest): FileCommand {
        val response = try {
            this.context.requestQueue.sendRequestAsync(request, request.requestId).get()
        } catch (e: Exception) {
            throw SendbirdException(e)
        }

        return when (response) {
            is Response.Success -> {
                FileCommand(response.value.toString(), true)
            }
            is Response.Failure -> {
                throw response.error
            }
        }
    }

    /**
     * This class represents a pending item for this message queue.
     */
    internal data class PendingItem(
        val pendingMessage: FileMessage,
        val useFallbackApi: Boolean,
        var command: FileMessageCommand?,
        val handler: (Bound<FileMessage, SendbirdException>, Boolean) -> Unit,
    ) {

        override fun toString(): String {
            // Logs the request id instead of the whole message.
            return "Item(requestId=${pendingMessage.requestId}, useFallbackApi=$useFallbackApi, command=$command)"
        }
    }

    /**
     * This class handles the result of the file message send command.
     *
     * @property command An instance of the command sent from the client side to send the message
     * @property channelManager [EventProcessor] for handling this event
     * @property channel The channel corresponding to the command
     * @property handler The handler that handles the file message sent
     */
    internal class SendResultHandler(
        private val command: AbstractMessageCommand,
        private val channelManager: EventProcessor,
        private val channel: BaseChannel,
        private val handler: (Bound<FileMessage, SendbirdException>, Boolean) -> Unit,
    ) : ResultCallback<ReceiveSBCommand> {

        override fun onResult(result: Response<ReceiveSBCommand>) {
            when (result) {
                is Response.Success -> {
                    // A successful response that is not a PayloadCommand is reported as malformed
                    // data and always flagged as not from the fallback API.
                    if (result.value !is PayloadCommand) {
                        val message = "Failed to parse response " +
                                "in sendMessage(). sendCommand=${command.data}, received=${result.value}"
                        Logger.warn(message)
                        val e: SendbirdException = SendbirdMalformedDataException(message)
                        val failure = Response.Failure(e)
                        Logger.dev("send command result: $failure, fromFallbackApi: false")
                        this.handler(Bound.Right(failure.error), false)
                        return
                    }

                    try {
                        val command = result.value as PayloadCommand
                        Logger.dev("handleNewMessageSent(command: $command, channel: ${this.channel.toDebugString()})")
                        val message = MessageFactory.createMessageFromCommand(
                            this.channelManager.context,
                            this.channelManager,
                            command.json
                        )
                        // A non-FileMessage message is thrown here and turned into a failure result by the
                        // catch below.
                        if (message !is FileMessage) {
                            val errMessage = "Failed to create BaseMessage in handleNewMessageResponse() with command [${command.requestId}]"
                            Logger.warn(errMessage)
                            throw SendbirdMalformedDataException(errMessage)
                        }

                        val user = this.channelManager.context.session
                        if (BaseMessage.belongsTo(message, user)) {
                            message.sender?.let { user?.updateProperties(it) }
                        }

                        // Member info, last message and caches are updated only for group and feed
                        // channels. A change event is broadcast only when the last message
                        // actually changed, while the message cache is updated either way.
                        if (channel is GroupChannel || channel is FeedChannel) {
                            val channelChanged = this.channel.runWithChannel { groupChannel ->
                                val parentMessageInfo = message.sender
                                groupChannel.getMemberByUserId(parentMessageInfo?.userId)?.let {
                                    if (parentMessageInfo != null) {
                                        it.updateProperties(parentMessageInfo)
                                    }
                                }
                                val lastMessageUpdated = groupChannel.updateLastMessage(message)
                                if (lastMessageUpdated) {
                                    channelManager.channelCacheManager.refresh(channel)
                                }

                                channelManager.channelCacheManager.updateMessageCache(channel, listOf(message))

                                lastMessageUpdated
                            }
                            if (channelChanged == true) {
                                channelManager.dispatchToHandlers { it.onChannelChanged(channel) }
                            }
                        }

                        val success = Response.Success(message)
                        val fromFallbackApi = command.isFromFallbackApi()
                        Logger.dev("send command result: $success, fromFallbackApi: $fromFallbackApi")
                        // The status is set before the handler runs, so the handler sees the
                        // message as succeeded.
                        message.sendingStatus = SendingStatus.SUCCEEDED
                        this.handler(Bound.Left(success.value), fromFallbackApi)
                    } catch (e: SendbirdException) {
                        val failure: Response<FileMessage> = Response.Failure(e)
                        // This cast holds because non-PayloadCommand values returned earlier.
                        val fromFallbackApi = (result.value as PayloadCommand).isFromFallbackApi()
                        Logger.dev("send command result: $failure, fromFallbackApi: $fromFallbackApi")
                        when (failure) {
                            is Response.Success -> {
                                failure.value.sendingStatus = SendingStatus.SUCCEEDED
                                this.handler(Bound.Left(failure.value), fromFallbackApi)
                            }
                            is Response.Failure -> {
                                this.handler(Bound.Right(failure.error), fromFallbackApi)
                            }
                        }
                    }
                }

                is Response.Failure -> {
                    // A failed send carries its own fallback flag, unlike the malformed-response
                    // path.
                    val fromFallbackApi = result.fromFallbackApi
                    Logger.dev("send command result: $result, fromFallbackApi: $fromFallbackApi")
                    this.handler(Bound.Right(result.error), fromFallbackApi)
                }
            }
        }
    }
}
