package app.channel

import com.sendbird.android.user.MemberRole
import app.chat.main.ApiClient
import app.chat2.ChatMain
import app.command.EnterChannelCommand
import app.json.convert.CallbackDispatcher
import app.json.convert.Response
import app.json.convert.asJsonObjectOrNull
import app.json.convert.getInt
import app.json.convert.getJsonArray
import app.json.convert.getString
import app.json.convert.putValue
import app.json.convert.toJsonArray
import handler.DeliveryHandler
import com.sendbird.android.exception.SendbirdException
import com.google.gson.JsonObject
import logging.Logger
import app.broadcast.EventProcessor
import messagesend.MessageManager
import com.sendbird.android.user.User
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

/**
 * OpenChannel class represents all details of an open channel, most importantly used for carrying out
 * open channel level operations.
 * Open channel is one of the channel types provided by the Sendbird Chat SDK.
 *
 */
class OpenChannel(
    context: ApiClient,
    channelManager: EventProcessor,
    messageManager: MessageManager,
    obj: JsonObject
) : BaseChannel(context, messageManager, channelManager, obj) {
    /**
     * Current number of participants of the channel.
     *
     */
    var participantCount = 0

    private var customType: String? = null

    /**
     * Guarded by this object's lock; readers receive a copy through operators.
     */
    private val _operators = ArrayList<User>()

    /**
     * Returns a copy of the operators of this channel.
     */
    val operators: List<User>
        get() = synchronized(this) { _operators.toList() }

    /**
     * Runs after the property initializers above, so _operators exists before updateFromJson fills
     * it.
     */
    init {
        updateFromJson(obj)
    }

    /**
     * @suppress
     */
    override fun toDebugString(): String {
        return "${super.toDebugString()}\n" +
                "OpenChannel{" +
                "participantCount=$participantCount, " +
                "operators=$operators, " +
                "customType='$customType'" +
                "}"
    }

    /**
     * Convert fields of [app.channel.OpenChannel] to JSON object.
     *
     * @return [JsonObject] containing details of the fields of [app.channel.OpenChannel]
     * @suppress
     */
    override fun toJson(obj: JsonObject): JsonObject {
        // operators copies the list under the lock, so serializing never iterates the live list.
        return super.toJson(obj).apply {
            addProperty("channel_type", ChannelType2.OPEN.value)
            addProperty("participant_count", participantCount)
            putValue("custom_type", customType)
            add("operators", operators.map(User::toJson).toJsonArray())
        }
    }

    /**
     * Updates current open channel's fields from serialized JSON object.
     *
     * @param obj The one of the serialized JSON object.
     * @suppress
     */
    override fun updateFromJson(obj: JsonObject) {
        super.updateFromJson(obj)
        updateOpenChannelFields(obj)
    }

    /**
     * Replaces the operators when the base channel accepts the update.
     *
     * @return whether the operators were replaced
     * @suppress
     */
    @Synchronized
    override fun updateOperatorsTimestamp(operators: List<User>, ts: Long): Boolean {
        // The operators are replaced only when the base channel accepts the timestamp; otherwise
        // the current list is kept.
        if (!super.updateOperatorsTimestamp(operators, ts)) {
            return false
        }
        this._operators.clear()
        this._operators.addAll(operators)
        return true
    }

    @Synchronized
    private fun updateOpenChannelFields(obj: JsonObject) {
        // An absent key leaves the current value untouched, so a partial payload updates only the
        // fields it carries.
        obj.getInt("participant_count")?.run {
            participantCount = toInt()
        }

        obj.getJsonArray("operators")?.run {
            // Array elements that are not JSON objects are skipped.
            map { it.asJsonObjectOrNull() }.mapNotNull { it }
        }?.map { User(context, it) }?.run {
            _operators.clear()
            _operators.addAll(this)
        }

        obj.getString("custom_type")?.run {
            customType = this
        }
    }

    internal fun refreshChannel(
        dirty: Boolean,
        handler: DeliveryHandler?
    ) {
        val command = EnterChannelCommand(url)
        // The result is handled in handleRefreshResponse, which caches the channel on success.
        context.requestQueue.enqueueCommand(dirty, command) {
                handleRefreshResponse(
                this,
                handler,
                it
            )
        }
    }

    /**
     * Fetches this channel from the server on a background thread and passes the error, if any,
     * to [handler].
     *
     * @param handler The handler is called with an exception object if there is an error.
     */
    fun fetchChannel(handler: DeliveryHandler?) {
        // The fetched channel is ignored here; only the error, or null, reaches the handler
        // through the dispatcher.
        channelManager.fetchChannel<OpenChannel>(ChannelType2.OPEN, false, url, false) { _, e ->
            CallbackDispatcher.dispatch(handler) { it.onResult(e) }
        }
    }

    /**
     * Gets the state of current user's membership to this channel.
     *
     * @return MemberRole that represents the state of current user's membership of the channel
     */
    override val myRole: MemberRole get() {
        // Returns OPERATOR only when the session user's id is in the operator list. No session or
        // no user id gives NONE.
        val currentUser: User? = context.session
        if (currentUser != null) {
            val currentUserId: String? = currentUser.userId
            if (currentUserId != null) {
                if (operators.any { it.userId == currentUserId }) {
                    return MemberRole.OPERATOR
                }
            }
        }

        return MemberRole.NONE
    }

    override fun toString(): String {
        return super.toString() + "\n" +
                "OpenChannel{" +
                "participantCount=" + participantCount + ", " +
                "operators=" + operators + ", " +
                "customType='" + customType + '\'' +
                '}'
    }

    companion object {
        /**
         * Keyed by channel url; caching a second channel with the same url replaces the first.
         */
        private val CHANNEL_CACHE: MutableMap<String, OpenChannel> =
            ConcurrentHashMap<String, OpenChannel>()

        fun cacheChannel(channel: OpenChannel) {
            // Nothing is cached while no user is logged in.
            if (ChatMain.currentUser == null) return

            synchronized(CHANNEL_CACHE) {
                CHANNEL_CACHE[channel.url] = channel
            }
        }

        /**
         * @suppress
         */
        fun clearCache() {
            synchronized(CHANNEL_CACHE) {
                CHANNEL_CACHE.clear()
            }
        }

        /**
         * Blocks the calling thread, with no timeout, until the refresh callback runs, then
         * rethrows any error it received.
         */
        private fun refreshBlocking(channel: OpenChannel) {
            val latch = CountDownLatch(1)
            var ex: SendbirdException? = null
            channel.refreshChannel(false) {
                run {
                    ex = it
                    latch.countDown()
                }
            }
            latch.await()
            ex?.let { throw it }
        }

        val cachedChannels: List<OpenChannel>
            get() {
                synchronized(CHANNEL_CACHE) {
                    // Returns a snapshot, so callers can iterate while the cache changes.
                    return ArrayList<OpenChannel>(CHANNEL_CACHE.values)
                }
            }

        fun isCached(channelUrl: String): Boolean {
            // Reads without the lock; ConcurrentHashMap allows concurrent lookups.
            return CHANNEL_CACHE.containsKey(channelUrl)
        }

        fun removeFromCache(channelUrl: String) {
            synchronized(CHANNEL_CACHE) { CHANNEL_CACHE.remove(channelUrl) }
        }


        /**
         * Refreshes the cached channels one at a time, blocking on each. Channels whose refresh
         * fails are removed afterwards. Nothing happens while disconnected.
         */
        internal fun refreshCachedChannels() {
            val cachedChannels = cachedChannels
            Logger.dev("Enter open channels: " + cachedChannels.size)
            val chatInstance = ChatMain.mainInstance
            if (chatInstance.isConnected()) {
                val invalidChannels = ArrayList<OpenChannel>()
                for (channel in cachedChannels) {
                    try {
                        refreshBlocking(channel)
                    } catch (e: Exception) {
                        invalidChannels.add(channel)
                    }
                }

                for (channel in invalidChannels) {
                    removeFromCache(channel.url)
                }
            }
        }

        private fun handleRefreshResponse(
            self: OpenChannel,
            handler: DeliveryHandler?,
            response: Response<*>
        ) {
            // On success the channel is cached, then fetched; once the fetch completes the handler
            // gets null, whatever its result.
            if (response is Response.Success<*>) {
                cacheChannel(self)
                self.fetchChannel { e -> notifyCallbackWithNull(handler, e) }
            } else if (response is Response.Failure) {
                val error = response.error
                CallbackDispatcher.dispatch(handler) { it.onResult(error) }
            }
        }

        private fun notifyCallbackWithNull(handler: DeliveryHandler?, e: SendbirdException?) {
            handler?.onResult(null)
        }
    }
}
