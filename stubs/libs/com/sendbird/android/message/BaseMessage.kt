/*
 * Stand-in for the chat SDK's public API (the SDK is not served by the registry): the message
 * model. A message is read from the JSON object the chat service sends (or the local cache
 * stores), keeps its state in memory, and writes itself back to JSON; its serialized form is
 * that JSON as UTF-8 bytes.
 */
package com.sendbird.android.message

import app.channel.ChannelType2
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sendbird.android.params.BaseMessageCreateParams
import com.sendbird.android.params.FileMessageCreateParams
import com.sendbird.android.params.UserMessageCreateParams
import com.sendbird.android.poll.Poll
import com.sendbird.android.user.MemberRole
import com.sendbird.android.user.Sender
import com.sendbird.android.user.User

enum class SendingStatus(val value: String) {
    NONE("none"), PENDING("pending"), FAILED("failed"), SUCCEEDED("succeeded"), CANCELED("canceled"),
    SCHEDULED("scheduled");

    companion object {
        @JvmStatic
        fun from(value: String?): SendingStatus = values().firstOrNull { it.value == value } ?: NONE
    }
}

/** Whether a message notification was read. */
enum class NotificationMessageStatus(val value: String) {
    NONE("NONE"), SENT("SENT"), READ("READ");

    companion object {
        @JvmStatic
        fun from(value: String?): NotificationMessageStatus = values().firstOrNull { it.value == value } ?: NONE
    }
}

enum class MentionType(val value: String) {
    USERS("users"), CHANNEL("channel");

    companion object {
        @JvmStatic
        fun from(value: String?): MentionType = values().firstOrNull { it.value == value } ?: USERS
    }
}

enum class ReplyType(val value: String) {
    NONE("none"), ALL("all"), ONLY_REPLY_TO_CHANNEL("only_reply_to_channel");

    companion object {
        @JvmStatic
        fun from(value: String?): ReplyType = values().firstOrNull { it.value == value } ?: NONE
    }
}

enum class PushNotificationDeliveryOption { DEFAULT, SUPPRESS }

/** The replies of a parent message: how many, the last reply time and the latest repliers. */
class ThreadInfo(obj: JsonObject?) {
    var replyCount: Int = obj?.intOf("reply_count") ?: 0
    var lastRepliedAt: Long = obj?.longOf("last_replied_at") ?: 0L
    var updatedAt: Long = obj?.longOf("updated_at") ?: 0L
    var mostRepliedUsers: List<User> = obj?.getAsJsonArray("most_replies")
        ?.mapNotNull { it.takeIf { e -> e.isJsonObject }?.let { e -> User(null, e.asJsonObject) } } ?: emptyList()

    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("reply_count", replyCount)
        addProperty("last_replied_at", lastRepliedAt)
        addProperty("updated_at", updatedAt)
        add("most_replies", JsonArray().also { a -> mostRepliedUsers.forEach { a.add(it.toJson()) } })
    }
}

/** A change of a parent message's thread info. */
class ThreadInfoUpdateEvent(@Suppress("UNUSED_PARAMETER") context: Any?, obj: JsonObject) {
    val channelUrl: String = obj.strOf("channel_url") ?: ""
    val channelType: ChannelType2 = ChannelType2.fromValue(obj.strOf("channel_type"))
    val targetMessageId: Long = obj.longOf("root_message_id") ?: obj.longOf("parent_message_id") ?: 0L
    val threadInfo: ThreadInfo = ThreadInfo(obj.getAsJsonObject("thread_info"))

    override fun toString(): String =
        "ThreadInfoUpdateEvent(channelUrl='$channelUrl', targetMessageId=$targetMessageId, replyCount=${threadInfo.replyCount})"
}

/** One emoji reaction on a message: its key and the users who gave it. */
class Reaction(val key: String, var updatedAt: Long, userIds: List<String>) {
    private val users = LinkedHashMap<String, Long>().apply { userIds.forEach { put(it, updatedAt) } }

    val userIds: List<String> get() = synchronized(users) { users.keys.toList() }

    /** Applies an event for this key; returns true when the set of users changed. */
    fun apply(event: ReactionEvent): Boolean = synchronized(users) {
        val last = users[event.userId]
        if (last != null && last > event.updatedAt) return false
        updatedAt = maxOf(updatedAt, event.updatedAt)
        when (event.operation) {
            ReactionEvent.Operation.ADD -> users.put(event.userId, event.updatedAt) == null
            ReactionEvent.Operation.DELETE -> users.remove(event.userId) != null
        }
    }

    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("key", key)
        addProperty("latest_updated_at", updatedAt)
        add("user_ids", JsonArray().also { a -> userIds.forEach(a::add) })
    }

    companion object {
        fun fromJson(obj: JsonObject): Reaction = Reaction(
            obj.strOf("key") ?: "",
            obj.longOf("latest_updated_at") ?: 0L,
            obj.getAsJsonArray("user_ids")?.mapNotNull { it.takeIf { e -> e.isJsonPrimitive }?.asString } ?: emptyList()
        )
    }
}

/** A reaction added to or removed from a message. */
class ReactionEvent(obj: JsonObject) {
    enum class Operation { ADD, DELETE }

    val messageId: Long = obj.longOf("msg_id") ?: 0L
    val key: String = obj.strOf("reaction") ?: obj.strOf("key") ?: ""
    val userId: String = obj.strOf("user_id") ?: ""
    val operation: Operation =
        if (obj.strOf("operation").equals("delete", ignoreCase = true)) Operation.DELETE else Operation.ADD
    val updatedAt: Long = obj.longOf("updated_at") ?: 0L

    override fun toString(): String = "ReactionEvent(messageId=$messageId, key='$key', userId='$userId', operation=$operation)"
}

/** A sorted key/values entry that an app attaches to a message. */
class MessageMetaArray(val key: String, value: List<String> = emptyList()) {
    private val values = ArrayList(value)

    val value: List<String> get() = values.toList()

    fun addValue(values: List<String>): MessageMetaArray { this.values.addAll(values); return this }

    fun removeValue(values: List<String>): MessageMetaArray { this.values.removeAll(values.toSet()); return this }

    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("key", key)
        add("value", JsonArray().also { a -> values.forEach(a::add) })
    }

    override fun equals(other: Any?): Boolean = other is MessageMetaArray && other.key == key && other.values == values

    override fun hashCode(): Int = 31 * key.hashCode() + values.hashCode()

    /** Gson adapter that writes the entry as its JSON form and reads it back. */
    class Adapter : com.google.gson.TypeAdapter<MessageMetaArray>() {
        override fun write(out: com.google.gson.stream.JsonWriter, value: MessageMetaArray?) {
            if (value == null) out.nullValue() else com.google.gson.internal.Streams.write(value.toJson(), out)
        }

        override fun read(reader: com.google.gson.stream.JsonReader): MessageMetaArray? {
            val e = JsonParser.parseReader(reader)
            return if (e.isJsonObject) fromJson(e.asJsonObject) else null
        }
    }

    companion object {
        @JvmStatic
        fun fromJson(obj: JsonObject): MessageMetaArray = MessageMetaArray(
            obj.strOf("key") ?: "",
            obj.getAsJsonArray("value")?.mapNotNull { it.takeIf { e -> e.isJsonPrimitive }?.asString } ?: emptyList()
        )
    }
}

/** Critical alert settings passed to Apple's push service with a message. */
class AppleCriticalAlertOptions(val name: String = "default", val volume: Double = 1.0) {
    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("name", name)
        addProperty("volume", volume)
    }
}

/** A thumbnail size the server makes for an uploaded image. */
class ThumbnailSize(val maxWidth: Int, val maxHeight: Int)

/** A thumbnail of a file message. */
class Thumbnail(obj: JsonObject) {
    val url: String = obj.strOf("url") ?: ""
    val width: Int = obj.intOf("real_width") ?: obj.intOf("width") ?: 0
    val height: Int = obj.intOf("real_height") ?: obj.intOf("height") ?: 0

    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("url", url)
        addProperty("real_width", width)
        addProperty("real_height", height)
    }
}

abstract class BaseMessage(@Suppress("UNUSED_PARAMETER") context: Any?, obj: JsonObject) {
    var messageId: Long = obj.longOf("msg_id") ?: obj.longOf("message_id") ?: 0L
    var requestId: String = obj.strOf("req_id") ?: obj.strOf("request_id") ?: ""
    open var message: String = obj.strOf("message") ?: ""
    var channelUrl: String = obj.strOf("channel_url") ?: ""
    var channelType: ChannelType2 = ChannelType2.fromValue(obj.strOf("channel_type"))
    var createdAt: Long = obj.longOf("created_at") ?: obj.longOf("ts") ?: 0L
    var updatedAt: Long = obj.longOf("updated_at") ?: 0L
    var sender: Sender? = obj.getAsJsonObject("user")?.let { Sender(null, it) }
    var customType: String = obj.strOf("custom_type") ?: ""
    var data: String = obj.strOf("data") ?: ""
    var mentionType: MentionType = MentionType.from(obj.strOf("mention_type"))
    var mentionedUsers: List<User> = obj.getAsJsonArray("mentioned_users")
        ?.mapNotNull { it.takeIf { e -> e.isJsonObject }?.let { e -> User(null, e.asJsonObject) } } ?: emptyList()
    var mentionedUserIds: List<String> = obj.getAsJsonArray("mentioned_user_ids")
        ?.mapNotNull { it.takeIf { e -> e.isJsonPrimitive }?.asString } ?: mentionedUsers.map { it.userId }
    var parentMessageId: Long = obj.longOf("parent_message_id") ?: 0L
    var parentMessage: BaseMessage? = null
        private set
    var isReplyToChannel: Boolean = obj.boolOf("is_reply_to_channel") ?: false
    var threadInfo: ThreadInfo = ThreadInfo(obj.getAsJsonObject("thread_info"))
    private val reactionList: MutableList<Reaction> = obj.getAsJsonArray("reactions")
        ?.mapNotNull { it.takeIf { e -> e.isJsonObject }?.let { e -> Reaction.fromJson(e.asJsonObject) } }
        ?.toMutableList() ?: mutableListOf()
    var metaArrays: List<MessageMetaArray> = obj.getAsJsonArray("sorted_metaarray")
        ?.mapNotNull { it.takeIf { e -> e.isJsonObject }?.let { e -> MessageMetaArray.fromJson(e.asJsonObject) } }
        ?: emptyList()
    var isSilent: Boolean = obj.boolOf("silent") ?: false
    var isOperatorMessage: Boolean = obj.boolOf("is_op_msg") ?: false
    var messageSurvivalSeconds: Int = obj.intOf("message_survival_seconds") ?: -1
    var sendingStatus: SendingStatus = obj.strOf("sending_status")?.let { SendingStatus.from(it) }
        ?: if (messageId > 0) SendingStatus.SUCCEEDED else SendingStatus.NONE
    var errorCode: Int = obj.intOf("error_code") ?: 0
    var isAutoResend: Boolean = obj.boolOf("auto_resend_registered") ?: false
    var notificationStatus: NotificationMessageStatus =
        NotificationMessageStatus.from(obj.strOf("notification_message_status"))
    var pushOption: PushNotificationDeliveryOption =
        if (obj.strOf("push_option") == "suppress") PushNotificationDeliveryOption.SUPPRESS else PushNotificationDeliveryOption.DEFAULT

    init {
        obj.getAsJsonObject("parent_message_info")?.let { info ->
            parentMessage = createFromJson(null, info.deepCopy().apply {
                if (!has("msg_id")) addProperty("msg_id", parentMessageId)
                if (!has("channel_url")) addProperty("channel_url", channelUrl)
                if (!has("channel_type")) addProperty("channel_type", channelType.value)
            })
        }
    }

    val reactions: List<Reaction> get() = synchronized(reactionList) { reactionList.toList() }

    /** Same as [parentMessageId]. */
    val parentId: Long get() = parentMessageId

    /** True when this message has replies in a thread. */
    val isParentMessage: Boolean get() = threadInfo.replyCount > 0

    /** True when the message is registered for sending again once the connection is back. */
    var isAutoResendRegistered: Boolean
        get() = isAutoResend
        set(value) { isAutoResend = value }

    /** The params a pending or failed message was sent with, kept for a resend; null otherwise. */
    open val params: BaseMessageCreateParams? get() = null

    /** For a scheduled message, its schedule as the service sent it; null otherwise. */
    var scheduledInfo: JsonObject? = obj.getAsJsonObject("scheduled_message_info")

    val isFailed: Boolean get() = sendingStatus == SendingStatus.FAILED

    /** The sender as the service last described them. */
    val senderProfile: Sender? get() = sender

    /** Records the sender's role in the channel the message is sent to. */
    fun setMemberState(role: MemberRole) {
        sender?.role = role
    }

    /** A copy of this message (the same state, a separate instance); null when it cannot be read back. */
    open fun copy(): BaseMessage? = clone(this)

    /** A failed message can be sent again unless the server refused it for good. */
    val isResendable: Boolean
        get() = sendingStatus == SendingStatus.FAILED && errorCode in resendableErrorCodes

    val isAutoResendable: Boolean
        get() = sendingStatus == SendingStatus.PENDING || (sendingStatus == SendingStatus.FAILED && isResendable)

    /** The JSON form of this message without local sending state. */
    open fun toJson(): JsonObject = JsonObject().apply {
        addProperty("type", typeCode)
        addProperty("msg_id", messageId)
        addProperty("req_id", requestId)
        addProperty("message", message)
        addProperty("channel_url", channelUrl)
        addProperty("channel_type", channelType.value)
        addProperty("created_at", createdAt)
        addProperty("updated_at", updatedAt)
        sender?.let { add("user", it.toJson()) }
        addProperty("custom_type", customType)
        addProperty("data", data)
        addProperty("mention_type", mentionType.value)
        add("mentioned_users", JsonArray().also { a -> mentionedUsers.forEach { a.add(it.toJson()) } })
        add("mentioned_user_ids", JsonArray().also { a -> mentionedUserIds.forEach(a::add) })
        if (parentMessageId > 0) addProperty("parent_message_id", parentMessageId)
        parentMessage?.let { add("parent_message_info", it.toJson()) }
        addProperty("is_reply_to_channel", isReplyToChannel)
        add("thread_info", threadInfo.toJson())
        add("reactions", JsonArray().also { a -> reactions.forEach { a.add(it.toJson()) } })
        add("sorted_metaarray", JsonArray().also { a -> metaArrays.forEach { a.add(it.toJson()) } })
        addProperty("silent", isSilent)
        addProperty("is_op_msg", isOperatorMessage)
        addProperty("message_survival_seconds", messageSurvivalSeconds)
        if (pushOption == PushNotificationDeliveryOption.SUPPRESS) addProperty("push_option", "suppress")
    }

    /** The JSON form with the local sending state, as the cache stores it. */
    fun toLocalJson(): JsonObject = toJson().apply {
        addProperty("sending_status", sendingStatus.value)
        addProperty("error_code", errorCode)
        addProperty("auto_resend_registered", isAutoResend)
        addProperty("notification_message_status", notificationStatus.value)
    }

    val serializedData: ByteArray get() = toLocalJson().toString().toByteArray(Charsets.UTF_8)

    internal abstract val typeCode: String

    fun setParentMessage(parent: BaseMessage?) {
        if (parent == null || parent.messageId == parentMessageId) parentMessage = parent
    }

    /** A copy to change and store again, or null when this message cannot be copied. */
    fun cloneForUpdate(): BaseMessage? = clone(this)

    /** Applies a reaction event; returns true when the message changed. */
    fun applyReactionEvent(event: ReactionEvent): Boolean {
        if (event.messageId != messageId) return false
        synchronized(reactionList) {
            val reaction = reactionList.firstOrNull { it.key == event.key }
            if (reaction == null) {
                if (event.operation == ReactionEvent.Operation.DELETE) return false
                reactionList.add(Reaction(event.key, event.updatedAt, listOf(event.userId)))
                return true
            }
            val changed = reaction.apply(event)
            if (reaction.userIds.isEmpty()) reactionList.remove(reaction)
            return changed
        }
    }

    /** Applies a thread info change; returns true when it was newer than the one held. */
    fun applyThreadInfoUpdateEvent(event: ThreadInfoUpdateEvent): Boolean {
        if (event.targetMessageId != messageId) return false
        if (threadInfo.updatedAt > event.threadInfo.updatedAt) return false
        threadInfo = event.threadInfo
        return true
    }

    /** Applies the fields a newer copy of the same message carries. */
    open fun applyUpdate(other: BaseMessage): Boolean {
        if (other.messageId != messageId || other.updatedAt < updatedAt) return false
        message = other.message
        data = other.data
        customType = other.customType
        mentionType = other.mentionType
        mentionedUsers = other.mentionedUsers
        mentionedUserIds = other.mentionedUserIds
        metaArrays = other.metaArrays
        updatedAt = other.updatedAt
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (other !is BaseMessage) return false
        if (messageId > 0 || other.messageId > 0) return other.messageId == messageId && other.channelUrl == channelUrl
        return other.requestId == requestId && other.channelUrl == channelUrl
    }

    override fun hashCode(): Int = if (messageId > 0) messageId.hashCode() else requestId.hashCode()

    /** A short form for logs: type and ids. */
    fun describe(): String = "${javaClass.simpleName}(messageId=$messageId, requestId='$requestId')"

    /** The sending state for logs: status, error code and times. */
    fun detail(): String = "sendingStatus=$sendingStatus, errorCode=$errorCode, createdAt=$createdAt, updatedAt=$updatedAt"

    /** A one-line summary for logs: ids, times, status and text. */
    fun summarizedToString(): String = "${describe()}[${detail()}, message='$message']"

    override fun toString(): String =
        "${javaClass.simpleName}(messageId=$messageId, requestId='$requestId', channelUrl='$channelUrl', " +
            "createdAt=$createdAt, sendingStatus=$sendingStatus, message='$message')"

    companion object {
        /** Error codes after which a request goes to the fallback API instead. */
        @JvmField
        val fallbackErrorCodes: Set<Int> = setOf(800120, 800180, 800200)

        /** Error codes after which a failed message may be sent again. */
        @JvmField
        val resendableErrorCodes: Set<Int> = setOf(800101, 800120, 800180, 800200, 800210, 900300)

        @JvmStatic
        fun createFromJson(context: Any?, obj: JsonObject): BaseMessage? = when (obj.strOf("type")) {
            "MESG" -> UserMessage(context, obj)
            "FILE" -> FileMessage(context, obj)
            "ADMM" -> AdminMessage(context, obj)
            "MFM" -> SystemMessage(context, obj)
            else -> if (obj.has("url") || obj.has("file")) FileMessage(context, obj) else UserMessage(context, obj)
        }

        /** Reads a message from its serialized form; null when the bytes hold no message. */
        @JvmStatic
        fun fromBytes(data: ByteArray?): BaseMessage? {
            if (data == null || data.isEmpty()) return null
            return runCatching {
                val e = JsonParser.parseString(String(data, Charsets.UTF_8))
                if (e.isJsonObject) createFromJson(null, e.asJsonObject) else null
            }.getOrNull()
        }

        /** A full copy of the message, local state included; null when it can't be copied. */
        @JvmStatic
        fun clone(message: BaseMessage?): BaseMessage? = message?.let { fromBytes(it.serializedData) }

        /** True when the message was sent by the given user. */
        @JvmStatic
        fun belongsTo(message: BaseMessage?, user: User?): Boolean {
            if (message == null || user == null) return false
            val senderId = message.sender?.userId ?: return false
            return senderId.isNotEmpty() && senderId == user.userId
        }

        /** True when the message mentions the given user: a channel mention or one naming the user. */
        @JvmStatic
        fun isMentioned(message: BaseMessage?, user: User?): Boolean {
            if (message == null || user == null) return false
            if (belongsTo(message, user)) return false
            return when (message.mentionType) {
                MentionType.CHANNEL -> true
                MentionType.USERS -> user.userId in message.mentionedUserIds ||
                    message.mentionedUsers.any { it.userId == user.userId }
            }
        }
    }
}

/** A text message. */
open class UserMessage(context: Any?, obj: JsonObject) : BaseMessage(context, obj) {
    var translations: Map<String, String> = obj.getAsJsonObject("translations")?.entrySet()
        ?.filter { it.value.isJsonPrimitive }?.associate { it.key to it.value.asString } ?: emptyMap()
    var translationTargetLanguages: List<String> = obj.getAsJsonArray("target_langs")
        ?.mapNotNull { it.takeIf { e -> e.isJsonPrimitive }?.asString } ?: emptyList()
    var mentionedMessageTemplate: String = obj.strOf("mentioned_message_template") ?: ""
    var pollData: Poll? = obj.getAsJsonObject("poll")?.let { Poll(it) }

    /** For a message still being sent, the params it is sent with. */
    override var params: UserMessageCreateParams? = null

    override val typeCode: String get() = "MESG"

    override fun toJson(): JsonObject = super.toJson().apply {
        add("translations", JsonObject().also { t -> translations.forEach { (k, v) -> t.addProperty(k, v) } })
        add("target_langs", JsonArray().also { a -> translationTargetLanguages.forEach(a::add) })
        addProperty("mentioned_message_template", mentionedMessageTemplate)
        pollData?.let { add("poll", it.toJson()) }
    }

    override fun applyUpdate(other: BaseMessage): Boolean {
        if (!super.applyUpdate(other)) return false
        if (other is UserMessage) {
            translations = other.translations
            mentionedMessageTemplate = other.mentionedMessageTemplate
        }
        return true
    }
}

/** A message that carries one or more files. */
abstract class BaseFileMessage(context: Any?, obj: JsonObject) : BaseMessage(context, obj)

/** A message that carries a file. */
open class FileMessage(context: Any?, obj: JsonObject) : BaseFileMessage(context, obj) {
    private val file: JsonObject = obj.getAsJsonObject("file") ?: obj
    var plainUrl: String = file.strOf("url") ?: ""
    var name: String = file.strOf("name") ?: file.strOf("file_name") ?: ""
    var size: Int = file.intOf("size") ?: file.intOf("file_size") ?: 0
    var type: String = file.strOf("type") ?: file.strOf("file_type") ?: ""
    var requireAuth: Boolean = obj.boolOf("require_auth") ?: false
    var thumbnails: List<Thumbnail> = obj.getAsJsonArray("thumbnails")
        ?.mapNotNull { it.takeIf { e -> e.isJsonObject }?.let { e -> Thumbnail(e.asJsonObject) } } ?: emptyList()

    /** For a message still being sent, the local file it sends. */
    var messageCreateParams: Any? = null

    /** For a message still being sent, the params it is sent with. */
    var createParams: FileMessageCreateParams? = null

    override val params: BaseMessageCreateParams? get() = createParams

    override fun copy(): FileMessage? = clone(this) as? FileMessage

    val url: String get() = plainUrl

    override val typeCode: String get() = "FILE"

    override fun toJson(): JsonObject = super.toJson().apply {
        add("file", JsonObject().also {
            it.addProperty("url", plainUrl)
            it.addProperty("name", name)
            it.addProperty("size", size)
            it.addProperty("type", type)
        })
        addProperty("require_auth", requireAuth)
        add("thumbnails", JsonArray().also { a -> thumbnails.forEach { a.add(it.toJson()) } })
    }
}

/** A message that carries several files; it is queued and sent like a file message. */
open class SystemMessage(context: Any?, obj: JsonObject) : BaseFileMessage(context, obj) {
    override val typeCode: String get() = "MFM"
}

/** A message sent by an administrator or the service itself. */
open class AdminMessage(context: Any?, obj: JsonObject) : BaseMessage(context, obj) {
    override val typeCode: String get() = "ADMM"
}

internal fun JsonObject.strOf(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString
internal fun JsonObject.longOf(key: String): Long? = get(key)?.takeIf { it.isJsonPrimitive }?.let {
    runCatching { it.asLong }.getOrNull()
}
internal fun JsonObject.intOf(key: String): Int? = get(key)?.takeIf { it.isJsonPrimitive }?.let {
    runCatching { it.asInt }.getOrNull()
}
internal fun JsonObject.boolOf(key: String): Boolean? = get(key)?.takeIf { it.isJsonPrimitive }?.let {
    runCatching { it.asBoolean }.getOrNull()
}

/** What a reply keeps of its parent message. */
class ParentMessageInfo(obj: JsonObject) {
    val messageId: Long = obj.longOf("msg_id") ?: 0L
    val message: String = obj.strOf("message") ?: ""
    val createdAt: Long = obj.longOf("ts") ?: obj.longOf("created_at") ?: 0L
    val sender: Sender? = obj.getAsJsonObject("user")?.let { Sender(null, it) }

    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("msg_id", messageId)
        addProperty("message", message)
        addProperty("ts", createdAt)
        sender?.let { add("user", it.toJson()) }
    }

    /** Gson adapter that writes the info as its JSON form and reads it back. */
    class Adapter : com.google.gson.TypeAdapter<ParentMessageInfo>() {
        override fun write(out: com.google.gson.stream.JsonWriter, value: ParentMessageInfo?) {
            if (value == null) out.nullValue() else com.google.gson.internal.Streams.write(value.toJson(), out)
        }

        override fun read(reader: com.google.gson.stream.JsonReader): ParentMessageInfo? {
            val e = JsonParser.parseReader(reader)
            return if (e.isJsonObject) ParentMessageInfo(e.asJsonObject) else null
        }
    }
}
