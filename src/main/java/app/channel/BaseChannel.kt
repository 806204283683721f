/*
 * Holds the state shared by open, group and feed channels. updateFromJson fills it from a server
 * JSON object and toJson writes it back. toBytes and fromBytes wrap that JSON through a
 * serializer, which rebuilds the matching subclass through the local cache manager. Several values
 * sit in private backing fields behind getters that throw SendbirdNotSupportedException for a feed
 * channel, so any code reading them must rule out the feed type first. Message operations hand
 * their work to MessageManager and pass each asynchronous result to the caller's handler through
 * CallbackDispatcher.
 */
package app.channel

import com.sendbird.android.user.MemberRole
import app.chat2.ChatMain
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdNotSupportedException
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.UserMessage
import com.sendbird.android.message.FileMessage
import com.sendbird.android.params.UserMessageCreateParams
import com.sendbird.android.params.UserMessageUpdateParams
import com.google.gson.JsonObject
import app.chat.main.ApiClient
import handlers.MessageListHandler
import handlers.UserMessageHandler
import app.broadcast.EventProcessor
import messagesend.MessageManager
import app.messages.PreviousMessagesQuery
import app.messagequery.MessageListParams
import app.messagequery.PreviousMessageListQueryParams
import app.monitor.Serializer
import com.sendbird.android.user.User
import app.json.convert.Bound
import app.json.convert.generateHashCode
import app.json.convert.MetaDataCache
import app.json.convert.CallbackDispatcher
import app.json.convert.getBooleanOrDefault
import app.json.convert.getJsonObjectOrDefault
import app.json.convert.getLong
import app.json.convert.getLongOrDefault
import app.json.convert.getString
import app.json.convert.getStringMap
import app.json.convert.getStringOrDefault
import app.json.convert.normalizeMillis
import app.json.convert.putIf
import app.json.convert.toJsonObject
import java.util.concurrent.CountDownLatch

/**
 * The runtime class decides the type: any subclass that is neither OpenChannel nor FeedChannel
 * reports GROUP from channelType.
 */
abstract class BaseChannel(
    val context: ApiClient,
    private val messageManager: MessageManager,
    val channelManager: EventProcessor,
    obj: JsonObject
) {
    /**
     * Last version accepted by updateOperatorsTimestamp. It starts at 0, so the first positive
     * timestamp is accepted.
     */
    private var operatorsUpdatedAt: Long = 0
    open var createdAt: Long = normalizeMillis(0L)
    open var isDirty: Boolean = false
    /**
     * Set only from JSON in updateFromJson. toJson writes it out only when it is above 0.
     */
    var messageCollectionLastAccessedAt: Long = 0
        private set
    /**
     * Metadata entries together with their update time. It is filled from JSON, changed by
     * updateMetaData and deleteMetaDataKeys, and read back in toJson.
     */
    private val cachedMetaData = MetaDataCache<String, String>()

    open val myRole: MemberRole
        get() = MemberRole.NONE

    open var url: String = ""

    open var name: String = ""

    /**
     * Reading this throws SendbirdNotSupportedException on a feed channel; data, isFrozen and
     * isEphemeral are read under the same guard.
     */
    val coverUrl: String
        get() {
            requireNotFeedChannel()
            return _coverUrl
        }

    val data: String
        get() {
            requireNotFeedChannel()
            return _data
        }

    var isFrozen: Boolean
        get() {
            requireNotFeedChannel()
            return _isFrozen
        }
        set(isFrozen) {
            _isFrozen = isFrozen
        }

    val isEphemeral: Boolean
        get() {
            requireNotFeedChannel()
            return _isEphemeral
        }

    val isGroupChannel: Boolean
        get() = this is GroupChannel

    val isOpenChannel: Boolean
        get() = this is OpenChannel

    val isFeedChannel: Boolean
        get() = this is FeedChannel

    val isGroupOrFeedChannel: Boolean
        get() = isGroupChannel || isFeedChannel

    /**
     * Open channels are never sendable, and a feed channel always is. The || stops before
     * isEphemeral, whose getter would throw for a feed. A group channel is sendable only when it
     * is not ephemeral, so a group with is_ephemeral true gives false.
     */
    val isSendable: Boolean
        get() = isGroupOrFeedChannel && (isFeedChannel || !isEphemeral)

    val channelType: ChannelType2
        get() = when(this) {
            is OpenChannel -> ChannelType2.OPEN
            is FeedChannel -> ChannelType2.FEED
            else -> ChannelType2.GROUP
        }

    private var _coverUrl: String = ""
    private var _data: String = ""
    private var _isFrozen: Boolean = false
    private var _isEphemeral: Boolean = false

    @Throws(SendbirdNotSupportedException::class)
    private fun requireNotFeedChannel() {
        checkNotFeedChannel(channelType)
    }

    /**
     * Each call overwrites url, name, createdAt, coverUrl, data, freeze and ephemeral, falling
     * back to empty or false when a key is missing. Metadata and the last-accessed time change
     * only when their keys are present.
     */
    open fun updateFromJson(obj: JsonObject) {
        updateUrl(obj.getStringOrDefault("channel_url", ""))
        updateName(obj.getStringOrDefault("name", ""))
        // The server value is in seconds: created_at 1700 becomes 1,700,000 before
        // normalizeMillis, and toJson divides by 1000 to write 1700 back.
        setCreatedAtMillis(obj.getLongOrDefault("created_at", 0L) * 1000L)
        _coverUrl = obj.getStringOrDefault("cover_url", "")
        _data = obj.getStringOrDefault("data", "")
        _isFrozen = obj.getBooleanOrDefault("freeze", false)
        _isEphemeral = obj.getBooleanOrDefault("is_ephemeral", false)
        // The cache takes the entries together with a timestamp, so a metadata object without ts
        // is ignored.
        if (obj.has("metadata") && obj.has("ts")) {
            val metaData = obj.getJsonObjectOrDefault("metadata", JsonObject()).getStringMap()
            val ts = obj.getLongOrDefault("ts", 0L)
            cachedMetaData.insertAll(metaData, ts)
        }
        // getLong gives null when the key is absent, so the earlier value is kept rather than
        // reset to 0.
        val lastAccessedAt = obj.getLong("message_collection_last_accessed_at")
        if (lastAccessedAt != null) {
            messageCollectionLastAccessedAt = lastAccessedAt.toLong()
        }
    }

    protected open fun setCreatedAtMillis(createdAt: Long) {
        this.createdAt = normalizeMillis(createdAt)
    }

    protected open fun updateName(value: String) {
        this.name = value
    }

    protected open fun updateUrl(value: String) {
        this.url = value
    }

    /**
     * An empty list returns early, and timestamp is then not passed to the cache.
     */
    fun deleteMetaDataKeys(keys: List<String>,  timestamp: Long) {
        if (keys.isEmpty()) return
        cachedMetaData.deleteKeys(keys, timestamp)
    }

    /**
     * An empty map returns early, and timestamp is then not passed to the cache.
     */
    fun updateMetaData(metaData: Map<String, String>, timestamp: Long) {
        if (metaData.isEmpty()) return
        cachedMetaData.update(metaData, timestamp)
    }

    /**
     * Feed channels leave out coverUrl, data, isFrozen and isEphemeral because those getters throw
     * for that type. toString and toJson use the same split.
     */
    open fun toDebugString(): String {
        return if (!isFeedChannel) {
            "BaseChannel{createdAt=$createdAt, type=$channelType, url='$url', name='$name', coverUrl='$coverUrl', data='$data', isFrozen=$isFrozen, isEphemeral=$isEphemeral, isDirty=$isDirty, _cachedMetaData=$cachedMetaData, messageCollectionLastAccessedAt=$messageCollectionLastAccessedAt}"
        } else {
            "BaseChannel{createdAt=$createdAt, type=$channelType, url='$url', name='$name', isDirty=$isDirty, _cachedMetaData=$cachedMetaData, messageCollectionLastAccessedAt=$messageCollectionLastAccessedAt}"
        }
    }

    override fun toString(): String {
        return if (!isFeedChannel) {
            "BaseChannel{createdAt=$createdAt, url='$url', name='$name', coverUrl='$coverUrl', data='$data', isFrozen=$isFrozen, isEphemeral=$isEphemeral, isDirty=$isDirty, _cachedMetaData=$cachedMetaData, operatorsUpdatedAt='$operatorsUpdatedAt', messageCollectionLastAccessedAt='$messageCollectionLastAccessedAt'}"
        } else {
            "BaseChannel{createdAt=$createdAt, url='$url', name='$name', isDirty=$isDirty, _cachedMetaData=$cachedMetaData, messageCollectionLastAccessedAt='$messageCollectionLastAccessedAt'}"
        }
    }

    /**
     * Equality uses the url alone, so two objects with the same url are equal even when other
     * fields differ. hashCode uses the same url, which keeps equals and hashCode consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is BaseChannel) return false
        return url == other.url
    }

    override fun hashCode(): Int {
        return generateHashCode(url)
    }

    /**
     * Synchronized so that two callers cannot both pass the comparison. Only a strictly newer v is
     * stored and returns true: with 5 stored, v=5 returns false, while v=6 stores 6 and returns
     * true.
     */
    @Synchronized
    open fun updateOperatorsTimestamp(operators: List<User>, v: Long): Boolean {
        if (v > operatorsUpdatedAt) {
            operatorsUpdatedAt = v
            return true
        }
        return false
    }

    /**
     * Feed channels throw before anything is built. Otherwise the query is built from this
     * channel's type and url, and then this channel is attached to it.
     */
    fun createMemberListQuery(params: PreviousMessageListQueryParams): PreviousMessagesQuery {
        requireNotFeedChannel()
        val query = buildMemberListQuery(channelType, url, params.copy())
        query.setCachedChannel(this)
        return query
    }

    /**
     * The manager receives a copy of params, not the caller's instance. The updated message and
     * any error reach callback through CallbackDispatcher.
     */
    fun updateUserMessage(messageId: Long, params: UserMessageUpdateParams, callback: UserMessageHandler?) {
        requireNotFeedChannel()
        messageManager.updateUserMessage(this, messageId, params.copy()) { userMessage, e ->
            CallbackDispatcher.dispatch(callback) { it.onResult(userMessage, e) }
        }
    }

    /**
     * Runs for every channel type. The timestamp goes to the manager wrapped in Bound.Right, and
     * the result reaches handler through CallbackDispatcher.
     */
    fun loadMessages(
        timestamp: Long,
        params: MessageListParams,
        handler: MessageListHandler?
    ) {
        messageManager.getMessages(this, Bound.Right(timestamp), params.copy()) { result, e ->
            CallbackDispatcher.dispatch(handler) { it.onResult(result, e) }
        }
    }

    /**
     * Blocks the calling thread until the manager's callback runs, then returns the message and
     * the error as a pair. The await has no timeout. Any message other than a UserMessage or
     * FileMessage returns at once with SendbirdNotSupportedException, and no request is made.
     */
    fun resendMessageBlocking(message: BaseMessage): Pair<BaseMessage?, SendbirdException?> {
        val latch = CountDownLatch(1)
        var result: Pair<BaseMessage?, SendbirdException?>? = null

        if (message is UserMessage)
            messageManager.resendUserMessage2(
                this, message
            ) { userMessage, e ->
                result = userMessage to e
                // result is assigned before countDown, so it is set by the time await returns and
                // the !! below holds.
                latch.countDown()
            }
        else if (message is FileMessage)
            messageManager.resendFileMessage(
                this, message
            ) { channelMessage, e ->
                result = channelMessage to e
                latch.countDown()
            }
        else
            return null to SendbirdNotSupportedException("Only user and file messages can be resent.")
        latch.await()
        return result!!
    }

    /**
     * Returns the manager's UserMessage at once. The final result and any error reach handler
     * later through CallbackDispatcher.
     */
    fun resendUserMessage(
        userMessage: UserMessage,
        handler: UserMessageHandler?
    ): UserMessage {
        requireNotFeedChannel()
        return messageManager.resendUserMessageWithValidation(
            this, userMessage
        ) { resentMessage, e ->
            CallbackDispatcher.dispatch(handler) { it.onResult(resentMessage, e) }
        }
    }

    /**
     * Feed channels throw before sending. The returned UserMessage comes straight from the
     * manager, and the outcome reaches handler later.
     */
    fun createUserMessage(
        params: UserMessageCreateParams,
        handler: UserMessageHandler?
    ): UserMessage {
        requireNotFeedChannel()
        return messageManager.sendUserMessage(
            this, params.copy()
        ) { userMessage, e ->
            CallbackDispatcher.dispatch(handler) { it.onResult(userMessage, e) }
        }
    }

    /**
     * Wraps the text in new params and goes through createUserMessage, which runs the feed check
     * again.
     */
    fun sendUserMessage(message: String, handler: UserMessageHandler?): UserMessage {
        requireNotFeedChannel()
        return createUserMessage(UserMessageCreateParams(message), handler)
    }

    /**
     * Fills the object the caller passes, or a new one. It writes the same keys updateFromJson
     * reads.
     */
    open fun toJson(obj: JsonObject = JsonObject()): JsonObject {
        obj.addProperty("channel_url", url)
        obj.addProperty("name", name)
        obj.addProperty("created_at", createdAt / 1000L)

        // Metadata and ts are written only when the cache has entries, which matches
        // updateFromJson needing both keys to load them.
        cachedMetaData.getMetaData().also {
            if (it.isNotEmpty()) {
                obj.add("metadata", it.toJsonObject())
                obj.addProperty("ts", cachedMetaData.updatedAt)
            }
        }

        obj.putIf("message_collection_last_accessed_at", messageCollectionLastAccessedAt) { messageCollectionLastAccessedAt > 0L }

        // Skipped for feed channels because these getters throw for that type.
        if (!isFeedChannel) {
            obj.addProperty("cover_url", coverUrl)
            obj.addProperty("data", data)
            obj.addProperty("freeze", isFrozen)
            obj.addProperty("is_ephemeral", isEphemeral)
        }

        return obj
    }

    /**
     * The bytes hold the output of toJson as encoded by the companion serializer; fromBytes
     * reverses this.
     */
    fun toBytes(): ByteArray {
        return SERIALIZER.serialize(this)
    }

    companion object {
        /**
         * Reads channel_type and asks the main instance's cache manager to create the matching
         * channel. It returns null when that key is missing, and an unknown type string becomes
         * GROUP.
         */
        private val SERIALIZER = object : Serializer<BaseChannel>() {
            override fun fromJson(jsonObject: JsonObject): BaseChannel? {
                val channelTypeValue = jsonObject.getString("channel_type") ?: return null
                val manager = ChatMain.requireMainInstance(false).localCacheManager
                val channelType = ChannelType2.fromValue(channelTypeValue)
                return manager.channelCacheManager.createChannel(channelType, jsonObject, true, false)
                        as BaseChannel
            }

            override fun toJson(instance: BaseChannel): JsonObject {
                return instance.toJson()
            }
        }

        fun fromBytes(bytes: ByteArray?): BaseChannel? {
            return SERIALIZER.deserialize(bytes)
        }

        /**
         * Every feed restriction in this class, including the one in buildMemberListQuery, goes
         * through this check.
         */
        @Throws(SendbirdNotSupportedException::class)
        private fun checkNotFeedChannel(channelType: ChannelType2) {
            if (channelType == ChannelType2.FEED) throw SendbirdNotSupportedException("The Feed Channel doesn't support this.")
        }

        /**
         * Checks the type itself because it can be called without a channel object. It sets the
         * channel type, and the channel url as pageToken, on a copy, so the caller's params stay
         * unchanged.
         */
        fun buildMemberListQuery(
            channelType: ChannelType2,
            channelUrl: String,
            params: PreviousMessageListQueryParams
        ): PreviousMessagesQuery {
            checkNotFeedChannel(channelType)
            return ChatMain.run {
                PreviousMessagesQuery(
                    mainInstance.context,
                    mainInstance.localCacheManager,
                    params.copy().also {
                        it.channelType = channelType
                        it.pageToken = channelUrl
                    }
                )
            }
        }
    }

}
