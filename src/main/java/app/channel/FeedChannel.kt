/*
 * Wraps a GroupChannel built from the same JSON and adds feed settings: category filtering,
 * template labels and a list of category filters. Creation time, name and URL read and write
 * straight through to the wrapped channel. Serialization writes the group fields first and then
 * the feed fields over them. Each updateFromJson call refreshes the wrapped channel and compares
 * its last-read time with the one seen on the previous update. When that time moved forward, it
 * schedules a mark-as-read notice to the event processor on a background executor.
 */
package app.channel

import app.chat.main.ApiClient
import app.json.convert.ExecutorFactory
import app.json.convert.QueueOps
import app.json.convert.normalizeMillis
import app.json.convert.getBooleanOrDefault
import app.json.convert.getJsonObjectListOrDefault
import app.json.convert.toJsonArray
import com.sendbird.android.exception.SendbirdException
import com.google.gson.JsonObject
import logging.Logger
import app.broadcast.EventProcessor
import messagesend.MessageManager

class FeedChannel constructor(
    context: ApiClient,
    channelManager: EventProcessor,
    messageManager: MessageManager,
    obj: JsonObject,
) : BaseChannel(
    context,
    messageManager,
    channelManager,
    obj
) {
    private var isCategoryFilterEnabled = false
    private var isLabelEnabled = true
    private var categories: List<NotificationFilter> = emptyList()
    /**
     * Last-read time seen on the previous update; it stays 0 until the first updateFromJson, so
     * the initial load never triggers a notice.
     */
    private var lastReadTimestamp: Long = 0

    val myLastReadTimestamp: Long
        get() = groupChannel.myLastRead

    override var createdAt: Long
        get() = groupChannel.createdAt
        set(value) { groupChannel.createdAt = value }

    override var name: String
        get() = groupChannel.name
        set(value) { groupChannel.name = value }

    override var url: String
        get() = groupChannel.url
        set(value) { groupChannel.url = value }

    override fun setCreatedAtMillis(createdAtMillis: Long) {
        createdAt = normalizeMillis(createdAtMillis)
    }

    override fun updateName(value: String) {
        name = value
    }

    override fun updateUrl(value: String) {
        url = value
    }

    override fun toDebugString(): String {
        return "FeedChannel(" +
                "groupChannel=${groupChannel.toDebugString()} " +
                "${super.toDebugString()}, " +
                "isCategoryFilterEnabled=${isCategoryFilterEnabled}, " +
                "isLabelEnabled=${isLabelEnabled}, " +
                "categories=${categories}" +
                ")"
    }

    @Synchronized
    override fun toJson(obj: JsonObject): JsonObject {
        groupChannel.toJson(obj)
        // Written after the group fields so any channel_type they set is replaced by the feed
        // type.
        obj.addProperty("channel_type", ChannelType2.FEED.value)
        obj.addProperty("is_category_filter_enabled", isCategoryFilterEnabled)
        obj.addProperty("is_template_label_enabled", isLabelEnabled)
        obj.add("categories", categories.map(NotificationFilter::toJson).toJsonArray())
        return obj
    }

    override fun updateFromJson(obj: JsonObject) {
        groupChannel.updateFromJson(obj)
        isCategoryFilterEnabled = obj.getBooleanOrDefault("is_category_filter_enabled", false)
        isLabelEnabled = obj.getBooleanOrDefault("is_template_label_enabled", true)
        categories = obj
            .getJsonObjectListOrDefault("categories", emptyList())
            .mapNotNull {
                // A category whose construction throws SendbirdException is dropped instead of
                // failing the whole update.
                try {
                    NotificationFilter(it)
                } catch (e: SendbirdException) {
                    null
                }
            }
        // Example: previous 100 and new 150 schedules a notice; previous 0 (first load), or a new
        // time that is not greater, only records the value.
        if (lastReadTimestamp != 0L && lastReadTimestamp < myLastReadTimestamp) {
            QueueOps.submitTask(ExecutorFactory, "ntf-mlr") { notifyMyLastReadUpdated() }
        }
        lastReadTimestamp = myLastReadTimestamp
    }


    private fun notifyMyLastReadUpdated() {
        Logger.debug(">> FeedChannel::notifyMyLastReadUpdated()")
        // Runs on the executor, so it reads the current last-read time rather than the one that
        // triggered it.
        lastReadTimestamp = myLastReadTimestamp
        channelManager.markAsRead(this, myLastReadTimestamp)
    }

    override fun toString(): String {
        return "FeedChannel(" +
                "groupChannel=${groupChannel}) " +
                "${super.toString()}, " +
                "isCategoryFilterEnabled=${isCategoryFilterEnabled}, " +
                "isLabelEnabled=${isLabelEnabled}, " +
                "categories=${categories}"
    }

    /**
     * Declared before the init block, so it is already built when updateFromJson dereferences it;
     * Kotlin runs property initializers and init blocks in declaration order.
     */
    val groupChannel: GroupChannel = GroupChannel(context, channelManager, messageManager, obj)


    init {
        updateFromJson(obj)
    }

    companion object

}
