/*
 * Pages backward through a channel's message history, one page per load call, starting at a
 * timestamp that moves to the oldest createdAt seen so far. load builds a request for messages
 * before that timestamp and queues it on the client; the asynchronous response is parsed in
 * handleResponse. The cursor, hasMore and queryInProgress are guarded by this object's monitor, so
 * a second load while one is outstanding fails instead of overlapping. After a successful page,
 * the channel is resolved once (from the cache, or fetched when missing or dirty), and the page's
 * messages are added to the cache for it before the handler is called.
 */
package app.messages

import app.broadcast.EventProcessor
import app.payloadfilter.ChangeLogsToken
import app.channel.BaseChannel
import app.channel.ChannelType2
import app.channel.MessageFilterType
import app.channelinfo.ChannelUrlParams
import app.chat.MessageListRequest
import app.chat.main.ApiClient
import app.groupchannel.GroupChannelUrlParams
import handlers.MessageListHandler
import app.json.convert.Bound
import app.json.convert.Response
import app.json.convert.CallbackDispatcher
import app.json.convert.getJsonObjectListOrDefault
import logging.Logger
import app.messagequery.MessageListParams
import app.messagequery.PreviousMessageListQueryParams
import app.openchannel.OpenChannelUrlParams
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdInvalidArgumentsException
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.MessageFactory
import com.sendbird.android.message.ReplyType
import com.google.gson.JsonObject
import messaging.protocol.ApiRequest
import kotlin.math.min

class PreviousMessagesQuery internal constructor(
    private val context: ApiClient,
    private val channelManager: EventProcessor,
    params: PreviousMessageListQueryParams
) {
    /**
     * Resolved on the first successful page or supplied through setCachedChannel; while it is
     * non-null, later pages skip the channel lookup.
     */
    private var cachedChannel: BaseChannel? = null
    private val channelType: ChannelType2 = params.channelType
    private val channelUrl: String = params.pageToken
    private val customTypes: List<String>? = params.customTypesFilter?.toList()
    private val messageTypes: List<String>? = params.senderUserIdsFilter
    private val messageFilter: ReplyType = params.replyType
    private val sortOrder: ChangeLogsToken = params.messagePayloadFilter
    private val includeMetadata: Boolean = params.showSubchannelMessagesOnly
    private val limit: Int = params.limit
    private val inclusive: Boolean = params.isInclusive
    private val reverse: Boolean = params.reverse
    private val messageTypeFilter: MessageFilterType = params.messageTypeFilter
    /**
     * Paging cursor, only ever lowered: starting at 1000, a page with createdAt values 950 and 900
     * moves it to 900.
     */
    private var oldestTimestamp: Long = params.messageTimestamp
    /**
     * Stays true until a page comes back shorter than limit; after that, load answers with an
     * empty list and sends no request.
     */
    private var hasMore: Boolean = true
        private set
    /**
     * Set in load and cleared in both branches of handleResponse, always before the handler is
     * dispatched.
     */
    private var queryInProgress = false

    /**
     * Returns a copy, so a caller cannot alter the filter sent with later pages.
     */
    fun getCustomTypes(): List<String>? = customTypes?.toList()

    /**
     * Synchronized so that checking and setting queryInProgress is one atomic step across threads.
     */
    @Synchronized
    fun load(handler: MessageListHandler?) {
        // A concurrent call gets a null list and error code 800170; the running request is
        // unaffected.
        if (queryInProgress) {
            CallbackDispatcher.dispatch(handler) {
                it.onResult(null, SendbirdException("Query in progress.", 800170))
            }
            return
        }

        if (!hasMore) {
            CallbackDispatcher.dispatch(handler) {
                it.onResult(emptyList(), null)
            }
            return
        }

        queryInProgress = true

        // Asks only for messages before the timestamp (none after; the boundary only when the
        // params include it), so each page continues where the last ended.
        val params = MessageListParams(
            previousResultSize = limit,
            nextResultSize = 0,
            inclusive = inclusive,
            reverse = reverse,
            messageTypeFilter = messageTypeFilter,
            customTypes = getCustomTypes(),
            senderUserIds = messageTypes,
            replyType = messageFilter,
            messagePayloadFilter = sortOrder,
            showSubchannelMessagesOnly = includeMetadata
        )

        // The cursor goes in as idOrTimestamp with no parent message, and openChannel is true only
        // for OPEN channels.
        val messagesRequest = MessageListRequest(
            openChannel = channelType === ChannelType2.OPEN,
            channelUrl = channelUrl,
            parentMessageId = 0,
            idOrTimestamp = Bound.Right(oldestTimestamp),
            messageListParams = params
        )

        // load returns before the response arrives, with queryInProgress still set until the
        // callback finishes.
        context.requestQueue.requestApi(messagesRequest, null) { response ->
            handleResponse(handler, response)
        }
    }

    private fun handleResponse(handler: MessageListHandler?, response: Response<JsonObject>) {
        when (response) {
            is Response.Success -> {
                val messageList = mutableListOf<BaseMessage>()
                // A response without a "messages" key yields an empty page, which also ends
                // paging.
                val messagesJson = response.value.getJsonObjectListOrDefault("messages", listOf())
                messagesJson.forEach { json ->
                    val message = MessageFactory.parseMessage(context, channelManager, json, channelUrl, channelType)
                    // Entries that fail to parse are dropped and do not count toward the page
                    // size. With limit 20, twenty entries and one failure, 19 < 20 ends paging.
                    if (message != null) {
                        messageList.add(message)
                    }
                }
                synchronized(this) {
                    // An empty page leaves the cursor unchanged.
                    oldestTimestamp = messageList.fold(oldestTimestamp) { oldest, message ->
                        min(oldest, message.createdAt)
                    }

                    if (messageList.size < limit) {
                        hasMore = false
                    }
                }

                // Any SendbirdException thrown while resolving the channel is caught below; the
                // page still reaches the handler but is not added to the cache.
                var channel: BaseChannel?
                try {
                    if (cachedChannel == null) {
                        // An empty URL throws here, so no channel is cached and the messages are
                        // not added to the cache.
                        if (channelUrl.isEmpty()) {
                            val error = SendbirdInvalidArgumentsException("channelUrl shouldn't be empty.")
                            Logger.warn(error.message)
                            throw error
                        }
                        channel = channelManager.channelCacheManager.getChannel(channelUrl)
                        // A cached channel that is not dirty is used as is; a missing or dirty one
                        // is fetched again.
                        if (channel != null && !channel.isDirty) {
                            Logger.dev("fetching channel from cache: ${channel.url}")
                        } else {
                            val request: ApiRequest = when (channelType) {
                                ChannelType2.OPEN -> OpenChannelUrlParams(channelUrl, true)
                                ChannelType2.GROUP -> ChannelUrlParams(channelUrl, true)
                                ChannelType2.FEED -> GroupChannelUrlParams(channelUrl, true)
                            }
                            Logger.dev("fetching channel from api: $channelUrl")
                            // get() blocks this callback until the channel request finishes.
                            val cacheRes = context.requestQueue.sendRequestAsync(request).get()
                            when (cacheRes) {
                                is Response.Success -> {
                                    Logger.dev("return from remote")
                                    channel = cacheRes.value.let { json ->
                                        channelManager.channelCacheManager.createChannel(channelType, json, false, true)
                                    }
                                }

                                is Response.Failure -> {
                                    // With a dirty cached channel the stale copy is used; with
                                    // none, the error goes to the catch.
                                    if (channel == null) {
                                        throw cacheRes.error
                                    } else {
                                        Logger.dev("remote failed. return dirty cache ${channel.url}")
                                    }
                                }
                            }
                        }

                        // Stored even when it is a dirty fallback, so it is not fetched again on
                        // later pages.
                        cachedChannel = channel
                    }

                    if (messageList.isNotEmpty()) {
                        cachedChannel?.let {
                            channelManager.channelCacheManager.addMessages(it, messageList)
                        }
                    }
                } catch (ignore: SendbirdException) {
                }

                // Cleared before dispatch so the handler may call load again at once.
                synchronized(this) { queryInProgress = false }
                CallbackDispatcher.dispatch(handler) {
                    it.onResult(messageList, null)
                }
            }

            is Response.Failure -> {
                // The cursor and hasMore stay unchanged, so the next load asks for the same page
                // again.
                synchronized(this) { queryInProgress = false }
                CallbackDispatcher.dispatch(handler) {
                    it.onResult(null, response.error)
                }
            }
        }
    }

    /**
     * Lets a caller supply the channel up front, so handleResponse never looks it up; passing null
     * makes the next page resolve it again.
     */
    fun setCachedChannel(channel: BaseChannel?) {
        cachedChannel = channel
    }
}
