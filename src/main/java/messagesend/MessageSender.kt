/*
 * Sends, resends, updates and lists chat messages for one channel at a time, reporting each
 * outcome to a caller-supplied handler. Every send first builds a PENDING message, caches it, and
 * returns it at once. Later the handler gets either the server-built SUCCEEDED message or a FAILED
 * or CANCELED copy that went through handlePendingAndFailed. User messages travel as queued socket
 * commands with an optional blocking HTTP fallback. File messages go through MessageSendQueue,
 * where a local file must finish uploading before its queue item gets a command and trySendNext
 * moves the queue on. Pending caching, failure processing and fallback-result caching all run on
 * one single-thread executor, so they run in the order they were submitted.
 */
package messagesend

import app.broadcast.EventProcessor
import channelmanager.hasPinnedMessage
import channelmanager.isLastMessageOf
import channelmanager.isNewerThanLastMessageOf
import app.channel.BaseChannel
import app.channel.ChannelType2
import app.channel.FeedChannel
import app.channel.GroupChannel
import app.channel.runWithChannel
import app.chat.main.ApiClient
import com.sendbird.android.exception.SendbirdConnectionRequiredException
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdInvalidArgumentsException
import com.sendbird.android.exception.SendbirdMalformedDataException
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import com.sendbird.android.message.BaseFileMessage
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.FileMessage
import com.sendbird.android.message.MessageFactory
import com.sendbird.android.message.SendingStatus
import com.sendbird.android.message.SystemMessage
import com.sendbird.android.message.ThumbnailSize
import com.sendbird.android.message.UserMessage
import com.sendbird.android.params.FileMessageCreateParams
import com.sendbird.android.params.UserMessageCreateParams
import com.sendbird.android.params.UserMessageUpdateParams
import com.google.gson.JsonObject
import app.command.FallbackCommand
import app.command.FileMessageCommand
import app.command.MessageCommand
import app.command.ReceiveSBCommand
import app.command.SendMessageCommand
import app.command.PayloadCommand
import app.command.UpdateMessageCommand
import app.command.UserMessageUpdateRequest
import handlers.FileMessageHandler
import handlers.FileProgressHandler
import handlers.FileProgressListener
import handlers.MessageListHandler
import handlers.SystemMessageHandler
import handlers.UserMessageHandler
import logging.Logger
import app.messagequery.MessageListParams
import app.chat.FileUploadRequest
import app.chat.MessageListRequest
import app.chat.UserMessageRequest
import upload.UploadProgressListener
import app.json.convert.Bound
import app.json.convert.CallbackDispatcher
import app.json.convert.ExecutorFactory
import app.json.convert.QueueOps
import app.json.convert.Response
import app.json.convert.getBooleanOrDefault
import app.json.convert.getIntOrDefault
import app.json.convert.getJsonArray
import app.json.convert.getJsonObjectListOrDefault
import app.json.convert.getStringOrDefault
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService

/**
 * autoResender is nullable. When it is null, failed group messages are never registered for auto
 * resend, and the four auto-resender lifecycle methods at the end do nothing.
 */
class MessageSender internal constructor(
    private val context: ApiClient,
    private val channelManager: EventProcessor,
    private val autoResender: AutoResender?
) : MessageManager {

    /**
     * File sends are held here in calls keyed by channel, as PendingItem entries. An item for a
     * local file starts with a null command, which sendFileMessageUpload fills in after the
     * upload.
     */
    private val fileSender = MessageSendQueue(context, channelManager)
    /**
     * A single worker thread runs tasks one at a time in submission order. The pending copy that
     * enqueuePendingMessage caches is therefore written before any later failure processing for
     * the same send runs.
     */
    private val executor: ExecutorService = ExecutorFactory.newSinglePool("msm-m")
    private val executors = ConcurrentHashMap<String, ExecutorService>()

    /**
     * Fetches one page of messages around idOrTimestamp. The result arrives asynchronously through
     * the request queue callback, not as a return value.
     */
    override fun getMessages(
        channel: BaseChannel,
        idOrTimestamp: Bound<Long, Long>,
        params: MessageListParams,
        handler: MessageListHandler?
    ) {
        val request = MessageListRequest(
            channel.isOpenChannel,
            channel.url,
            0L,
            idOrTimestamp,
            params
        )
        context.requestQueue.requestApi(request, null) { response ->
            handleMessagesResponse(channel, response, handler)
        }
    }

    /**
     * Parse message list response and notify handler
     */
    private fun handleMessagesResponse(
        channel: BaseChannel,
        response: Response<JsonObject>,
        handler: MessageListHandler?
    ) {
        when (response) {
            is Response.Success -> {
                // Both flags are false here, so hasMore and isContinuous in the page come back
                // null and only the message list reaches the handler. includesCache is true, so
                // every parsed message is also written to the channel cache.
                val page = parseMessages(
                    channel = channel,
                    isContinuous = false,
                    hasNext = false,
                    json = response.value,
                    includesCache = true
                )
                handler?.onResult(page.messages, null)
            }
            is Response.Failure -> {
                handler?.onResult(null, response.error)
            }
        }
    }

    /**
     * Entries that MessageFactory cannot parse come back as null and are dropped, so the list can
     * be shorter than the JSON. For example, 3 entries with one unreadable give 2 messages, and
     * those 2 are cached. A missing or empty "messages" array gives an empty page and no cache
     * call.
     */
    private fun parseMessages(
        channel: BaseChannel,
        isContinuous: Boolean,
        hasNext: Boolean,
        json: JsonObject,
        includesCache: Boolean
    ): MessageListPage {
        val messageJsonList = json.getJsonObjectListOrDefault("messages", emptyList())
        val messages = mutableListOf<BaseMessage>()
        for (mJson in messageJsonList) {
            val message: BaseMessage? = MessageFactory.parseMessage(
                context,
                channelManager,
                mJson,
                channel.url,
                channel.channelType
            )
            if (message != null) {
                messages.add(message)
            }
        }

        if (includesCache && messages.isNotEmpty()) {
            channelManager.channelCacheManager.cacheMessages(channel, messages)
        }

        // Each flag is read from the JSON only when its matching argument is true; otherwise it is
        // null. A requested flag whose key is absent defaults to false.
        return MessageListPage(
            messages,
            if (hasNext) json.getBooleanOrDefault("has_next", false) else null,
            if (isContinuous) json.getBooleanOrDefault("is_continuous_messages", false) else null
        )
    }

    /**
     * Notify file progress to the handler (FileProgressHandler or FileProgressListener)
     */
    private fun notifyFileProgress(
        requestId: String,
        percent: Int,
        totalBytes: Int,
        bytesSent: Int,
        handler: Any?
    ) {
        // The handler is typed Any?, so any handler of neither progress type is ignored without
        // error. FileProgressHandler gets no requestId; FileProgressListener gets it first.
        if (handler is FileProgressHandler) {
            handler.onProgress(percent, totalBytes, bytesSent)
        } else if (handler is FileProgressListener) {
            handler.onProgress(requestId, percent, totalBytes, bytesSent)
        }
    }

    /**
     * Enqueue pending message to cache
     */
    private fun enqueuePendingMessage(channel: BaseChannel, pendingMessage: BaseMessage) {
        // Only messages that are still PENDING and not yet owned by the auto resender are cached.
        // The resend paths reset their copies to PENDING first, so resent messages qualify too.
        // The write is queued on the executor, so this returns before the cache is touched.
        if (pendingMessage.sendingStatus == SendingStatus.PENDING && !pendingMessage.isAutoResendRegistered) {
            QueueOps.submit(executor) {
                channelManager.channelCacheManager.cacheMessages(channel, listOf(pendingMessage))
            }
        }
    }

    /**
     * Handle file message send failure - update cache and notify handler
     */
    private fun handleSendFailure(
        channel: BaseChannel,
        pendingMessage: BaseFileMessage?,
        e: SendbirdException,
        handler: Bound<FileMessageHandler?, SystemMessageHandler?>
    ) {
        // pendingMessage is null only when sendFileMessageInternal could not build the message.
        // The failed copy is then null too, and handlePendingAndFailed runs the callback at once.
        val failedMessage = pendingMessage?.copy()
        failedMessage?.sendingStatus =
            if (e.code == 800240) SendingStatus.CANCELED else SendingStatus.FAILED
        failedMessage?.errorCode = e.code
        handlePendingAndFailed(channel, pendingMessage, failedMessage) {
            // The handler side is chosen by the runtime type of both messages: FileMessage copies
            // go to the left handler and SystemMessage copies to the right one. If the types match
            // neither pair, no handler is called.
            if (pendingMessage is FileMessage && failedMessage is FileMessage) {
                handler.left?.onResult(failedMessage, e)
            } else if (pendingMessage is SystemMessage && failedMessage is SystemMessage) {
                handler.right?.onResult(failedMessage, e)
            }
        }
    }

    /**
     * Handles the failed copy of a pending message on the executor (auto-resend registration,
     * cancellation or caching), then runs onFinished.
     */
    private fun handlePendingAndFailed(
        channel: BaseChannel,
        pendingMessage: BaseMessage?,
        failedMessage: BaseMessage?,
        onFinished: () -> Unit
    ) {
        Logger.dev(
            "pendingMessage: " + (pendingMessage?.requestId
                ?: "null") + ", failedMessage: " + (failedMessage?.requestId ?: "null")
        )

        // With no failed copy there is nothing to cache, register or cancel, so onFinished runs
        // synchronously on the caller's thread. In every other case it runs later on the executor
        // thread, after processFailedMessage.
        if (failedMessage == null) {
            onFinished()
            return
        }

        Logger.dev("failedMessage status: " + failedMessage.sendingStatus)
        QueueOps.submit(executor) {
            processFailedMessage(failedMessage, pendingMessage, onFinished, channel)
        }
    }

    /**
     * Process failed message - handle auto-resend registration, cancellation, or caching
     */
    private fun processFailedMessage(
        failedMessage: BaseMessage,
        pendingMessage: BaseMessage?,
        onFinished: () -> Unit,
        channel: BaseChannel
    ) {
        // Only FAILED and CANCELED change any state. Every other status simply completes.
        when (failedMessage.sendingStatus) {
            SendingStatus.FAILED -> {
                Logger.dev(
                    "useCache: " + context.isInitialized + ", channelType: " + failedMessage.channelType + ", autoResendable: " + failedMessage.isAutoResendable + ", hasParams: " + (failedMessage.params != null)
                )
                // Auto resend applies only when the client is initialized, the channel is a group
                // channel and the message says it can be auto resent. Registration passes the
                // pending message, not the failed copy, and is skipped if the message is already
                // registered or there is no pending message. On this path the failed copy is not
                // cached.
                if (context.isInitialized && failedMessage.channelType == ChannelType2.GROUP && failedMessage.isAutoResendable) {
                    if (!failedMessage.isAutoResendRegistered && pendingMessage != null) {
                        // let yields Unit when an auto resender exists and null otherwise. The log
                        // line therefore shows only whether a resender was present, not whether
                        // registration succeeded.
                        val registered = autoResender?.let {
                            it.registerPendingMessage(channel, pendingMessage)
                            Unit
                        }
                        Logger.dev("autoResendRegistered: " + registered)
                    }
                    onFinished()
                } else {
                    // The flag is cleared so the copy is not treated as owned by the auto
                    // resender. Only group-channel copies are cached; failed messages in other
                    // channel types stay out of the cache.
                    failedMessage.isAutoResendRegistered = false
                    if (failedMessage.channelType == ChannelType2.GROUP) {
                        channelManager.channelCacheManager.cacheMessages(
                            channel, listOf(failedMessage)
                        )
                    }
                    onFinished()
                }
            }

            // A cancelled send is removed from the cache and reported to the collection handlers
            // as cancelled before the caller's handler runs.
            SendingStatus.CANCELED -> {
                channelManager.channelCacheManager.removeFromCache(failedMessage)
                channelManager.registerCollectionHandler {
                    it.onMessageCanceled(failedMessage)
                }
                onFinished()
            }

            else -> {
                onFinished()
            }
        }
    }

    /**
     * Handle user message failure path (pending/failed cache + handler notification)
     */
    private fun failUserMessage(
        channel: BaseChannel,
        pendingMessage: UserMessage,
        failedMessage: UserMessage?,
        e: SendbirdException,
        handler: UserMessageHandler?
    ) {
        // The handler receives the failed copy, which can be null if cloning did not produce a
        // UserMessage, together with the error. When the copy exists, the handler runs on the
        // executor after processFailedMessage.
        handlePendingAndFailed(channel, pendingMessage, failedMessage) {
            handler?.onResult(failedMessage, e)
        }
    }

    /**
     * Cache message asynchronously then execute callback
     */
    private fun cacheMessageAsync(
        channel: BaseChannel,
        message: BaseMessage?,
        handler: () -> Unit
    ) {
        // The handler always runs, even for a null message, and it runs after the cache write on
        // the same executor thread. Code in the handler that reads the cache therefore sees the
        // message.
        QueueOps.submit(executor) {
            if (message != null) {
                channelManager.channelCacheManager.cacheMessages(
                    channel, listOf(message)
                )
            }
            handler()
        }
    }

    override fun sendUserMessage(
        channel: BaseChannel,
        params: UserMessageCreateParams,
        handler: UserMessageHandler?
    ): UserMessage {
        // Passing no pending message makes sendUserMessageInternal build a new message from params
        // instead of resending one.
        return sendUserMessageInternal(channel, params, null, handler)
    }

    /**
     * Build UserMessage from params without sending.
     */
    fun createUserMessage(
        channel: BaseChannel,
        params: UserMessageCreateParams
    ): UserMessage {
        // Builds the message only. Nothing is cached, queued or sent, and no handler is involved.
        return MessageFactory.createUserMessage(params, context, context.session, channel.url, channel.channelType)
    }

    /**
     * Internal send method - handles both new and resend scenarios.
     * A resent message is sent as a pending copy of the given message.
     */
    private fun sendUserMessageInternal(
        channel: BaseChannel,
        params: UserMessageCreateParams,
        pendingMessage: UserMessage?,
        handler: UserMessageHandler?
    ): UserMessage {
        // On resend, a clone of the given message is used with its status reset to PENDING and
        // createdAt set to the current time. The send itself still reads its fields from params.
        val message: UserMessage = if (pendingMessage != null) {
            (BaseMessage.clone(pendingMessage) as UserMessage).apply {
                sendingStatus = SendingStatus.PENDING
                createdAt = System.currentTimeMillis()
            }
        } else {
            createUserMessage(channel, params)
        }

        // The pending message is cached before the session check. Even the no-session failure
        // below therefore caches first and only then processes the failed copy, in that order on
        // the executor.
        enqueuePendingMessage(channel, message)

        val currentUser = context.session
        // Without a session nothing is sent. The handler gets a FAILED clone with error code
        // 800101 through the normal failure path, and the pending message is still returned.
        if (currentUser == null) {
            val failedMessage = BaseMessage.clone(message) as? UserMessage
            if (failedMessage != null) {
                failedMessage.sendingStatus = SendingStatus.FAILED
                failedMessage.errorCode = 800101
            }
            failUserMessage(
                channel, message, failedMessage,
                SendbirdException("Connection must be made before you send message.", 800101),
                handler
            )
            return message
        }

        // A fallback is attached only when params ask for it. Its lambda performs the blocking
        // HTTP send of the same pending message, and the request queue decides when to run it.
        val fallbackCmd = if (params.useFallbackApi) {
            FallbackCommand { resendUserMessageFallback(channel, message, params) }
        } else {
            null
        }

        // The requestId comes from the pending message, the same id the fallback HTTP request
        // sends. All other command fields are read from params.
        val ackCommand = SendMessageCommand(
            message.requestId,
            params.parentMessageId,
            channel.url,
            params.message,
            params.data,
            params.customType,
            params.mentionType,
            params.mentionedMessageTemplate,
            params.mentionedUserIds,
            params.pushNotificationDeliveryOption,
            params.metaArrays,
            params.translationTargetLanguages,
            false,
            params.appleCriticalAlertOptions,
            params.pollId,
            params.replyToChannel,
            params.isPinnedMessage,
            fallbackCmd
        )

        // Send via request queue
        context.requestQueue.enqueueCommand(true, ackCommand) { result ->
            if (result is Response.Success) {
                val command = result.value
                // Any reply other than a PayloadCommand goes down the normal failure path as
                // malformed data, so the handler still gets a failed copy.
                if (command !is PayloadCommand) {
                    val e = SendbirdMalformedDataException(
                        "Failed to parse response in sendMessage(). sendCommand=" + ackCommand.toJsonString() + ", received=" + command
                    )
                    Logger.warn(e.message)
                    val failure = Response.Failure(e)
                    Logger.dev("send command result: " + failure + ", fromFallbackApi: false")
                    onUserMessageSendFailed(channel, message, failure.error, handler)
                    return@enqueueCommand
                }
                try {
                    // handleNewMessageSent throws SendbirdMalformedDataException if the reply does
                    // not build a UserMessage. The catch below turns that into the same failure
                    // path as a transport error.
                    val sentMessage = handleNewMessageSent(channel, command)
                    val success = Response.Success(sentMessage)
                    val fromFallbackApi = command.isFromFallbackApi()
                    Logger.dev("send command result: " + success + ", fromFallbackApi: " + fromFallbackApi)
                    onUserMessageSent(channel, sentMessage, fromFallbackApi, handler)
                } catch (e: SendbirdException) {
                    val failure = Response.Failure(e)
                    val fromFallbackApi = command.isFromFallbackApi()
                    Logger.dev("send command result: " + failure + ", fromFallbackApi: " + fromFallbackApi)
                    onUserMessageSendFailed(channel, message, failure.error, handler)
                }
            } else if (result is Response.Failure) {
                Logger.dev("send command result: " + result + ", fromFallbackApi: " + result.fromFallbackApi)
                // A transport or server failure leaves fromFallbackApi only in the log. The
                // failure path is the same whichever route failed.
                onUserMessageSendFailed(channel, message, result.error, handler)
            }
        }

        // The pending message is returned before any reply arrives. The final sent or failed
        // message reaches the caller only through the handler.
        return message
    }

    /**
     * Marks the sent message as succeeded and notifies the handler;
     * messages sent via the fallback API are cached first.
     */
    private fun onUserMessageSent(
        channel: BaseChannel,
        sentMessage: UserMessage,
        fromFallbackApi: Boolean,
        handler: UserMessageHandler?
    ) {
        // The status is set on the message built from the server reply, not on the pending one. A
        // socket reply goes straight to the handler; a fallback reply is first queued for a cache
        // write, and the handler runs after it.
        sentMessage.sendingStatus = SendingStatus.SUCCEEDED
        if (fromFallbackApi) {
            cacheMessageAsync(channel, sentMessage) {
                handler?.onResult(sentMessage, null)
            }
            return
        }
        handler?.onResult(sentMessage, null)
    }

    /**
     * Builds a failed copy of the pending message and runs the failure path.
     */
    private fun onUserMessageSendFailed(
        channel: BaseChannel,
        pendingMessage: UserMessage,
        e: SendbirdException,
        handler: UserMessageHandler?
    ) {
        // If the clone is not a UserMessage, the failed copy is null. The handler then gets only
        // the error, and nothing is cached or registered.
        val failedMessage = BaseMessage.clone(pendingMessage) as? UserMessage
        if (failedMessage != null) {
            failedMessage.sendingStatus = SendingStatus.FAILED
            failedMessage.errorCode = e.code
        }
        failUserMessage(channel, pendingMessage, failedMessage, e, handler)
    }

    /**
     * Builds the sent message from the response command and updates the current user,
     * the channel member, the last message and the cache.
     */
    private fun handleNewMessageSent(channel: BaseChannel, command: ReceiveSBCommand): UserMessage {
        Logger.dev("handleNewMessageSent(command: " + command + ", channel: " + channel.url + ")")
        val channelContext = context
        // The message is rebuilt from the reply JSON. Any type other than UserMessage throws
        // below, which the send callback reports as a failure.
        val message = MessageFactory.createMessageFromCommand(channelContext, channelManager, command.json)
        if (message !is UserMessage) {
            val e = SendbirdMalformedDataException(
                "Failed to create BaseMessage in handleNewMessageResponse() with command [" + command.payload + "]"
            )
            Logger.warn(e.message)
            throw e
        }
        val currentUser = channelContext.session
        // When the reply's message was sent by the current user, the session user's stored
        // properties are refreshed from the sender profile in the reply.
        if (BaseMessage.belongsTo(message, currentUser)) {
            val sender = message.senderProfile
            if (sender != null && currentUser != null) {
                currentUser.updateProperties(sender)
            }
        }
        // For group and feed channels, the matching member's properties are refreshed and the
        // message is always cached. The channel cache is updated only when updateLastMessage
        // accepts the message. runWithChannel can yield null, which the == true check treats as
        // not updated, so onChannelChanged fires only when the last message really changed.
        if (channel is GroupChannel || channel is FeedChannel) {
            val lastMessageUpdated = channel.runWithChannel { groupChannel ->
                val sender = message.senderProfile
                val member = groupChannel.getMemberByUserId(sender?.userId)
                if (sender != null && member != null) {
                    member.updateProperties(sender)
                }
                val updated = groupChannel.updateLastMessage(message)
                if (updated) {
                    channelManager.channelCacheManager.updateChannel(channel)
                }
                channelManager.channelCacheManager.cacheMessages(channel, listOf(message))
                updated
            }
            if (lastMessageUpdated == true) {
                channelManager.dispatchToHandlers {
                    it.onChannelChanged(channel)
                }
            }
        }
        return message
    }

    /**
     * Sends the user message over HTTP as the fallback of the socket command.
     */
    private fun resendUserMessageFallback(
        channel: BaseChannel,
        pendingMessage: UserMessage,
        params: UserMessageCreateParams
    ): ReceiveSBCommand {
        // Called through the FallbackCommand built in sendUserMessageInternal. It blocks its
        // thread until the HTTP request finishes.
        return sendUserMessageCommandBlocking(channel, pendingMessage, params)
    }

    /**
     * Blocking HTTP send for user message command.
     */
    @Throws(SendbirdException::class)
    private fun sendUserMessageCommandBlocking(
        channel: BaseChannel,
        pendingMessage: UserMessage,
        params: UserMessageCreateParams
    ): MessageCommand {
        val response: Response<JsonObject>
        try {
            val request = UserMessageRequest(
                channel.isOpenChannel,
                channel.url,
                pendingMessage.requestId,
                params,
                context.session
            )
            // get() blocks until the HTTP response arrives. Any exception from building the
            // request or waiting on it, including interruption, is wrapped in a SendbirdException.
            @Suppress("UNCHECKED_CAST")
            response = context.requestQueue.sendRequestAsync(request).get()
        } catch (e: Exception) {
            throw SendbirdException(e)
        }

        return when (response) {
            is Response.Success -> {
                // A successful JSON body is turned back into a string so the reply can travel as a
                // MessageCommand like a socket reply. A failed response rethrows its own error
                // unchanged.
                val msg = response.value.toString()
                MessageCommand(msg, true)
            }
            is Response.Failure -> {
                throw response.error
            }
        }
    }

    /**
     * Internal implementation of file message send.
     * Returns the pending message for UI display.
     */
    private fun sendFileMessageInternal(
        channel: BaseChannel,
        params: FileMessageCreateParams,
        pendingMessage: FileMessage?,
        handler: FileMessageHandler?
    ): FileMessage? {
        // A resend works on a copy reset to PENDING with a fresh createdAt. For a new send, a
        // SendbirdException from createFileMessage runs the failure path with no pending message,
        // and null is returned.
        val copiedMessage = pendingMessage?.copy()
        val message: FileMessage
        if (copiedMessage != null) {
            copiedMessage.sendingStatus = SendingStatus.PENDING
            copiedMessage.createdAt = System.currentTimeMillis()
            message = copiedMessage
        } else {
            message = try {
                createFileMessage(channel, params)
            } catch (e: SendbirdException) {
                handleSendFailure(channel, null, e, Bound.Left(handler))
                return null
            }
        }

        // The pending message is cached before the session check, as in the user message path.
        enqueuePendingMessage(channel, message)

        val currentUser = context.session
        // Without a session nothing is queued. The failure path turns error 800101 into a FAILED
        // copy for the left handler, and the pending message is returned.
        if (currentUser == null) {
            handleSendFailure(
                channel, message,
                SendbirdException("Connection must be made before you send message.", 800101),
                Bound.Left(handler)
            )
            return message
        }

        // This object holds the pending message and handler. Its onFileMessageSent becomes the
        // queue item's result callback, so success and failure both come back through it.
        val pendingSendHandler = PendingSendHandler(channel, message, Bound.Left(handler))
        // When params yield no uploadable file info, the pending message is returned without
        // enqueuing anything.
        val uploadInfo = params.getOrCreateUploadableFileInfo()
            ?: return message

        val fileUrlOrFile = uploadInfo.fileUrlOrFile
        // With a URL, no upload is needed, so the command is built now. The primary file info
        // comes from the URL, with no thumbnails and the message's requireAuth and size. The list
        // holds the params' own URL info only if it is non-null.
        if (fileUrlOrFile is Bound.Left) {
            // URL-based: no upload needed
            fileSender.enqueue(
                channel,
                MessageSendQueue.PendingItem(
                    message,
                    params.useFallbackApi,
                    FileMessageCommand(
                        message.requestId, message.parentMessageId, channel.url,
                        params.data, params.customType, params.mentionType,
                        params.mentionedUserIds, params.pushNotificationDeliveryOption,
                        params.metaArrays, params.appleCriticalAlertOptions,
                        params.replyToChannel, params.isPinnedMessage,
                        message.size,
                        UploadableFileUrlInfo(fileUrlOrFile.value, null, message.requireAuth, message.size),
                        listOfNotNull(uploadInfo.uploadableFileUrlInfo)
                    ),
                    pendingSendHandler::onFileMessageSent
                )
            )
        } else if (fileUrlOrFile is Bound.Right) {
            // File-based: upload via HTTP, the command is set once the upload finishes
            val pendingItem = MessageSendQueue.PendingItem(
                message,
                params.useFallbackApi,
                null,
                pendingSendHandler::onFileMessageSent
            )
            // The item is enqueued with a null command before the upload starts, so it keeps its
            // place in the channel queue while the upload runs.
            fileSender.enqueue(channel, pendingItem)
            sendFileMessageUpload(channel, message, params, fileUrlOrFile.value, handler, pendingItem)
        }

        return message
    }

    private fun sendFileMessageUpload(
        channel: BaseChannel,
        pendingMessage: FileMessage,
        params: FileMessageCreateParams,
        file: File,
        handler: FileMessageHandler?,
        pendingItem: MessageSendQueue.PendingItem
    ) {
        // A progress callback is created only for handlers that can receive progress. The numeric
        // values are narrowed with toInt before being passed on.
        val progressCallback = if (handler is FileProgressHandler || handler is FileProgressListener) {
            UploadProgressListener { requestId, percent, totalBytes, bytesSent ->
                notifyFileProgress(requestId, percent.toInt(), totalBytes.toInt(), bytesSent.toInt(), handler)
            }
        } else {
            null
        }

        uploadFile(
            requestId = pendingMessage.requestId,
            file = file,
            fileName = params.fileName,
            mimeType = params.mimeType,
            thumbnailSizes = params.thumbnailSizes,
            channelUrl = channel.url,
            progressCallback = progressCallback
        ) { result ->
            if (result is Bound.Left) {
                val uploadedInfo = result.value
                Logger.dev("sendFileMessage: upload file succeeded [\$" + pendingMessage.requestId + "]. uploadableFileInfo: " + uploadedInfo)

                // The uploaded file info serves both as the primary file and as the only entry in
                // the file list. Setting the command makes the item ready to send.
                pendingItem.command = FileMessageCommand(
                    pendingMessage.requestId, pendingMessage.parentMessageId, channel.url,
                    params.data, params.customType, params.mentionType,
                    params.mentionedUserIds, params.pushNotificationDeliveryOption,
                    params.metaArrays, params.appleCriticalAlertOptions,
                    params.replyToChannel, params.isPinnedMessage,
                    pendingMessage.size,
                    uploadedInfo,
                    listOf(uploadedInfo)
                )
            } else if (result is Bound.Right) {
                val e = result.value
                Logger.dev("sendFileMessage: upload file failed [" + pendingMessage.requestId + "]. error: " + e)
                // On upload failure the handler gets a FAILED copy, or a CANCELED one for code
                // 800240, and the item is removed so it cannot block the queue.
                handleSendFailure(channel, pendingMessage, e, Bound.Left(handler))
                fileSender.remove(channel, pendingItem)
            }
            // Runs after both outcomes, so the queue either sends the item that is now ready or
            // moves past the removed one.
            fileSender.trySendNext(channel)
        }
    }

    /**
     * Upload file via HTTP multipart and return uploaded file URL info.
     */
    private fun uploadFile(
        requestId: String,
        file: File,
        fileName: String?,
        mimeType: String?,
        thumbnailSizes: List<ThumbnailSize>?,
        channelUrl: String,
        progressCallback: UploadProgressListener?,
        callback: (Bound<UploadableFileUrlInfo, SendbirdException>) -> Unit
    ) {
        val appInfo = context.networkInfo
        // Without network info no request is made, and the callback gets a
        // SendbirdConnectionRequiredException right away.
        if (appInfo == null) {
            val e = SendbirdConnectionRequiredException(
                "appInfo is not set when checked before trying to upload a file message."
            )
            Logger.warn(e.message)
            callback(Bound.Right(e))
            return
        }

        // Only files strictly larger than the limit are rejected, with code 800260. With a limit
        // of 10, a 10-byte file is uploaded and an 11-byte file fails.
        if (appInfo.uploadSizeLimit < file.length()) {
            callback(Bound.Right(SendbirdException(
                "Please check file size before sending using SendbirdChat.appInfo.uploadSizeLimit.",
                800260
            )))
            return
        }

        val fileUploadRequest = FileUploadRequest(
            requestId, file, fileName, mimeType, thumbnailSizes, channelUrl, progressCallback
        )

        // The HTTP upload carries the progress callback. Its response, success or failure, is
        // turned into the Bound result by onFileUploaded.
        context.requestQueue.requestApi(fileUploadRequest, null) { response ->
            onFileUploaded(requestId, fileName, mimeType, callback, response)
        }
    }

    /**
     * Process HTTP upload response and notify callback.
     */
    private fun onFileUploaded(
        requestId: String,
        fileName: String?,
        mimeType: String?,
        callback: (Bound<UploadableFileUrlInfo, SendbirdException>) -> Unit,
        response: Response<JsonObject>
    ) {
        when (response) {
            is Response.Success -> {
                Logger.dev("uploadFile: upload file succeeded [$requestId]")
                val body = response.value
                // Missing fields fall back to an empty url, a file size of -1 and requireAuth
                // false.
                val url = body.getStringOrDefault("url", "")
                val fileSize = body.getIntOrDefault("file_size", -1)
                val thumbnails = body.getJsonArray("thumbnails")
                val requireAuth = body.getBooleanOrDefault("require_auth", false)
                val info = UploadableFileUrlInfo(
                    url, thumbnails, requireAuth, fileSize, fileName, mimeType
                )

                // A successful upload shows the network can be reached, so the network is
                // re-enabled if the client currently reports it as disconnected.
                if (!context.isNetworkConnected()) {
                    context.setNetworkEnabled(true)
                }
                callback(Bound.Left(info))
            }
            is Response.Failure -> {
                Logger.dev("uploadFile: upload file failed [$requestId]")
                val e = response.error
                // Only when the client is initialized is error 800120 rewrapped as 800200, keeping
                // the original error as its cause. Every other error is passed through unchanged.
                val error = if (context.isInitialized && e.code == 800120) {
                    SendbirdException(
                        "Internet is not available before uploading a file.",
                        e,
                        800200
                    )
                } else {
                    e
                }
                callback(Bound.Right(error))
            }
        }
    }

    /**
     * Resend a failed user message with validation.
     */
    override fun resendUserMessageWithValidation(
        channel: BaseChannel,
        userMessage: UserMessage,
        handler: UserMessageHandler?,
    ): UserMessage {
        // If validation fails, the handler gets a null message and the error, the given message is
        // returned unchanged, and nothing is cached or sent.
        val validationError = validateResend(channel, userMessage)
        if (validationError != null) {
            handler?.onResult(null, validationError)
            return userMessage
        }

        return resendUserMessage(
            channel, userMessage, handler
        )
    }

    /**
     * Validate resend conditions
     */
    private fun validateResend(
        channel: BaseChannel,
        message: BaseMessage
    ): SendbirdException? {
        // Checks run in order and the first one that fails is returned. A message that the chat
        // has stored (it has an id) is rejected here; a pending or failed copy has a createdAt too.
        if (message.messageId > 0) {
            Logger.warn("Invalid arguments. Cannot resend a succeeded message.")
            return SendbirdInvalidArgumentsException("Cannot resend a succeeded message.")
        }

        if (message.scheduledInfo != null) {
            Logger.warn("Invalid arguments. Cannot resend a scheduled message.")
            return SendbirdInvalidArgumentsException("Cannot resend a scheduled message.")
        }

        // The third check requires a failed message, so messages that are still pending, cancelled
        // or in any other non-failed state are rejected. The error text shows their status and
        // code.
        if (!message.isFailed) {
            Logger.warn("Invalid arguments. Cannot resend a failed message with status ${message.sendingStatus} and error code ${message.errorCode}")
            return SendbirdInvalidArgumentsException(
                "Cannot resend a failed message with status ${message.sendingStatus} and error code ${message.errorCode}"
            )
        }

        // The cached copy is looked up by channel URL and requestId. A copy registered for auto
        // resend is rejected, so it is not also resent by hand.
        val cachedMessage = channelManager.channelCacheManager.getCachedMessage(channel.url, message.requestId)
        if (cachedMessage != null && cachedMessage.isAutoResendRegistered) {
            Logger.warn("Invalid arguments. Cannot resend an auto resend registered message.")
            return SendbirdInvalidArgumentsException(
                "Cannot resend an auto resend registered message."
            )
        }

        // Check if message belongs to this channel
        if (channel.url != message.channelUrl) {
            Logger.warn("Invalid arguments. The message does not belong to this channel.")
            return SendbirdInvalidArgumentsException(
                "The message does not belong to this channel."
            )
        }

        // Check if message is from current user
        val sender = message.sender
        // A message with no sender skips the ownership check. With no session, currentUser?.userId
        // is null, so any sender whose userId is non-null is rejected.
        if (sender != null) {
            val currentUser = context.session
            if (sender.userId != currentUser?.userId) {
                Logger.warn("Invalid arguments. The message is not the one the current user sent.")
                return SendbirdInvalidArgumentsException(
                    "The message is not the one the current user sent."
                )
            }
        }

        return null  // Valid
    }

    /**
     * Build a FileMessage instance with file/URL validation.
     * Validates that at least one of file or fileUrl is set, auto-fills fileName/mimeType/fileSize,
     * then uses MessageFactory to create the instance.
     */
    @Throws(SendbirdException::class)
    fun createFileMessage(
        channel: BaseChannel,
        params: FileMessageCreateParams
    ): FileMessage {
        val url = params.fileUrl
        val file = params.file

        // When both are set, the URL branch wins and the file is ignored for the defaults below.
        if (url == null && file == null) {
            val e = SendbirdInvalidArgumentsException(
                "At least one of file or fileUrl in FileMessageCreateParams should be set."
            )
            Logger.warn(e.message)
            throw e
        }

        // The params object is changed in place. With a URL, missing values become an empty name,
        // an empty MIME type and size 0. With a file, an empty name or MIME type, or a size of 0,
        // counts as unset and is read from the file. For example, fileSize 0 with a file becomes
        // CallbackDispatcher.fileSize(file).
        if (url != null) {
            params.fileName = params.fileName ?: ""
            params.mimeType = params.mimeType ?: ""
            params.fileSize = params.fileSize ?: 0
        } else if (file != null) {
            params.fileName = params.fileName?.takeIf { it.isNotEmpty() } ?: file.name
            params.mimeType = params.mimeType?.takeIf { it.isNotEmpty() }
                ?: CallbackDispatcher.mimeType(file)
            params.fileSize = params.fileSize?.takeIf { it != 0 } ?: CallbackDispatcher.fileSize(file)
        }

        return MessageFactory.createFileMessage(params, context, context.session, channel.url, channel.channelType)
    }

    /**
     * Sends an existing file message again, reusing its create params when present.
     */
    private fun sendFileMessage(
        channel: BaseChannel,
        fileMessage: FileMessage,
        file: File?,
        handler: FileMessageHandler?
    ): FileMessage? {
        // The message's member state is refreshed from the channel role. Its saved create params
        // are reused if present, and the file is attached only when the message has an empty URL
        // and a file is given. Otherwise params are rebuilt from the message.
        fileMessage.setMemberState(channel.myRole)
        var params = fileMessage.createParams
        if (params != null) {
            if (fileMessage.url.length == 0 && file != null) {
                params.file = file
            }
        } else {
            params = FileMessageCreateParams(fileMessage, file)
        }
        // If there is neither a file nor a URL, the error goes to the handler when one exists, and
        // the given message is returned without caching or sending.
        if (params.file == null && params.fileUrl == null) {
            if (handler != null) {
                val e = SendbirdInvalidArgumentsException(
                    "At least one of file or fileUrl in FileMessageCreateParams should be set."
                )
                Logger.warn(e.message)
                handler.onResult(null, e)
            }
            return fileMessage
        }
        return sendFileMessageInternal(channel, params, fileMessage, handler)
    }

    /**
     * Without a session, the handler gets a SendbirdConnectionRequiredException and no command is
     * queued.
     */
    override fun updateUserMessage(
        channel: BaseChannel,
        messageId: Long,
        params: UserMessageUpdateParams,
        handler: UserMessageHandler?
    ) {
        val currentUser = context.session
        if (currentUser == null) {
            if (handler != null) {
                val e = SendbirdConnectionRequiredException(
                    "currentUser is not set when trying to update a user message."
                )
                Logger.warn(e.message)
                handler.onResult(null, e)
            }
            return
        }

        val updateRequest = UserMessageUpdateRequest(channel.url, messageId, params, null, false, null)

        context.requestQueue.enqueueCommand(true, updateRequest) { result ->
            if (result is Response.Success) {
                val command = result.value
                // A reply other than an UpdateMessageCommand is reported to the handler as
                // malformed data.
                if (command !is UpdateMessageCommand) {
                    val e = SendbirdMalformedDataException(
                        "Failed to parse response in updateMessage(). updateCommand=" + updateRequest.toJsonString() + ", received=" + command
                    )
                    Logger.warn(e.message)
                    handler?.onResult(null, e)
                    return@enqueueCommand
                }
                try {
                    // handleUpdateMessageResponse throws if the reply does not build a
                    // UserMessage. The catch forwards that error to the handler with a null
                    // message.
                    val updatedMessage = handleUpdateMessageResponse(channel, command)
                    handler?.onResult(updatedMessage, null)
                } catch (e: SendbirdException) {
                    handler?.onResult(null, e)
                }
            } else if (result is Response.Failure) {
                handler?.onResult(null, result.error)
            }
        }
    }

    /**
     * Builds the updated message from the response command, updates the current user,
     * the channel member, the last message and the cache, and broadcasts the changes.
     */
    private fun handleUpdateMessageResponse(channel: BaseChannel, command: ReceiveSBCommand): UserMessage {
        // Open channels only get the current-user refresh. Group and feed channels also get the
        // member refresh and the cache write.
        Logger.dev("handleUpdateMessageResponse(command: " + command + ", channel: " + channel.url + ")")
        val channelContext = context
        val message = MessageFactory.createMessageFromCommand(channelContext, channelManager, command.json)
        if (message !is UserMessage) {
            val e = SendbirdMalformedDataException(
                "Failed to create BaseMessage in handleUpdateMessageResponse() with command [" + command.payload + "]"
            )
            Logger.warn(e.message)
            throw e
        }
        val currentUser = channelContext.session
        if (BaseMessage.belongsTo(message, currentUser)) {
            val sender = message.senderProfile
            if (sender != null && currentUser != null) {
                currentUser.updateProperties(sender)
            }
        }
        if (channel is GroupChannel || channel is FeedChannel) {
            val (lastMessageUpdated, pinnedMessageUpdated) = channel.runWithChannel { groupChannel ->
                val sender = message.senderProfile
                val member = groupChannel.getMemberByUserId(sender?.userId)
                if (sender != null && member != null) {
                    member.updateProperties(sender)
                }
                channelManager.channelCacheManager.cacheMessages(channel, listOf(message))
                // The last message is replaced only when the channel already has one and the
                // updated message is that message or newer than it. A channel with no last message
                // never adopts the update here.
                val lastUpdated = if (groupChannel.lastMessage != null) {
                    if (isLastMessageOf(message, groupChannel) || isNewerThanLastMessageOf(message, groupChannel)) {
                        groupChannel.lastMessage = message
                        channelManager.channelCacheManager.updateChannel(channel)
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
                // Pinned-message handling applies only to group channels. Feed channels always
                // report false here.
                val pinnedUpdated = channel is GroupChannel && hasPinnedMessage(groupChannel, message)
                lastUpdated to pinnedUpdated
            } ?: (false to false)
            channelManager.registerCollectionHandler {
                it.onMessageUpdated(channel, message)
            }
            if (lastMessageUpdated || pinnedMessageUpdated) {
                channelManager.dispatchToHandlers {
                    it.onChannelChanged(channel)
                }
            }
            if (channel is GroupChannel && pinnedMessageUpdated) {
                channelManager.dispatchGroupChannel {
                    it.onPinnedMessageUpdated(channel)
                }
            }
        }
        return message
    }

    /**
     * Resend existing FileMessage. Rejects succeeded messages, then sends it again.
     */
    override fun resendFileMessage(channel: BaseChannel, fileMessage: FileMessage, handler: FileMessageHandler) {
        // Only a positive messageId is checked here. The resend passes no file, so it relies on
        // the message's URL or the file kept in its saved create params.
        if (fileMessage.messageId > 0) {
            val e = SendbirdInvalidArgumentsException("Cannot resend a succeeded file message.")
            Logger.warn(e.message)
            handler.onResult(null, e)
            return
        }
        // The result of sendFileMessage is dropped. The outcome reaches the caller only through
        // the handler.
        sendFileMessage(channel, fileMessage, null, handler)
    }

    override fun resendUserMessage2(
        channel: BaseChannel,
        userMessage: UserMessage,
        handler: UserMessageHandler?
    ) {
        // Like resendFileMessage, this rejects only messages with a positive messageId before
        // resending.
        if (userMessage.messageId > 0) {
            Logger.dev("Invalid arguments. Cannot resend a succeeded message.")
            handler?.onResult(
                null, SendbirdInvalidArgumentsException(
                    "Cannot resend a succeeded user message."
                )
            )
            return
        }

        // Unlike resendUserMessageWithValidation, status, auto-resend ownership, channel and
        // sender are not checked before resending.
        resendUserMessage(channel, userMessage, handler)
    }

    /**
     * Internal implementation for user message resend.
     */
    private fun resendUserMessage(
        channel: BaseChannel,
        userMessage: UserMessage,
        handler: UserMessageHandler?
    ): UserMessage {
        // The member state is refreshed from the channel role. The message's saved params are
        // reused, or rebuilt from the message when it has none, and the returned value is the new
        // pending copy.
        userMessage.setMemberState(channel.myRole)
        var params = userMessage.params
        if (params == null) {
            params = UserMessageCreateParams(userMessage)
        }
        // The wrapper passes the result and error to the caller's handler unchanged. A null caller
        // handler means the outcome is simply dropped.
        return sendUserMessageInternal(
            channel, params, userMessage,
            UserMessageHandler { result, error ->
                notifyUserMessageHandler(handler, result, error)
            }
        )
    }

    /**
     * Notify user message handler with result/error
     */
    private fun notifyUserMessageHandler(
        handler: UserMessageHandler?,
        result: UserMessage?,
        error: SendbirdException?
    ) {
        handler?.onResult(result, error)
    }

    /**
     * Each lifecycle method below forwards to the auto resender and does nothing when there is
     * none.
     */
    override fun pauseAutoResender() {
        autoResender?.onDisconnected()
    }

    override fun startAutoResender() {
        Logger.dev(
            "startAutoResender() called. auto resender exists: " + (autoResender != null)
        )
        // Restoring pending messages is delegated entirely to the auto resender; this class only
        // logs whether one exists.
        autoResender?.restorePendingMessages()
    }

    override fun resumeAutoResender() {
        autoResender?.onConnected()
    }

    override fun stopAutoResender() {
        autoResender?.clearAll()
    }

    /**
     * Receives the result of a queued file message send and notifies the matching handler.
     * Results sent via the fallback API are cached before the handler is called.
     */
    inner class PendingSendHandler(
        private val channel: BaseChannel,
        private val pendingMessage: BaseFileMessage,
        private val parameter: Bound<FileMessageHandler?, SystemMessageHandler?>
    ) {
        /**
         * On success, a fallback result is queued for a cache write, and the handler runs on the
         * executor afterwards. A socket result goes straight to the handler that matches its type.
         * On failure, the captured pending message goes through handleSendFailure, where the error
         * code decides FAILED or CANCELED.
         */
        fun onFileMessageSent(
            result: Bound<out BaseFileMessage, out SendbirdException>,
            fromFallbackApi: Boolean
        ) {
            Logger.dev(
                "onFileMessageSent(result: " + result + ", fromFallbackApi: " + fromFallbackApi + ")"
            )
            if (result is Bound.Left) {
                val message = result.value
                if (fromFallbackApi) {
                    cacheMessageAsync(channel, message) {
                        if (message is FileMessage) {
                            parameter.left?.onResult(message, null)
                        } else if (message is SystemMessage) {
                            parameter.right?.onResult(message, null)
                        }
                    }
                } else if (message is FileMessage) {
                    parameter.left?.onResult(message, null)
                } else if (message is SystemMessage) {
                    parameter.right?.onResult(message, null)
                }
            } else if (result is Bound.Right) {
                handleSendFailure(channel, pendingMessage, result.value, parameter)
            }
        }
    }
}
