package com.draderen.feature_messaging.data.model

import com.draderen.core.data.model.BaseModel
import com.draderen.feature_messaging.data.constants.DeliveryStatus
import com.draderen.repositories.messaging.model.User
import com.google.gson.annotations.SerializedName
import com.sendbird.android.message.BaseMessage
import ixrorix.PersistedField

/**
 * Gson fills this from JSON keys named by the FIELD_ constants. Every parameter has a default, so
 * Kotlin also generates a no-argument constructor, and a key missing from the payload leaves that
 * default in place.
 */
data class Message(
    @SerializedName(Message.FIELD_MESSAGE)
    @PersistedField
    // Message body
    var message: String = "",
    @SerializedName(Message.FIELD_SENDER)
    @PersistedField
    // Who sent the message
    var sender: User? = null,
    @SerializedName(Message.FIELD_CREATED_AT)
    @PersistedField
    // Time that the message was sent
    var createdAt: Long = 0L,
    @SerializedName(Message.FIELD_MESSAGE_ID)
    @PersistedField
    // Id of the message on sendbird
    var messageId: Long = 0,
    @SerializedName(Message.FIELD_REQUEST_ID)
    @PersistedField
    // Id of the temporary message that was sent in the pending state
    var requestId: String = "",
    @SerializedName(Message.FIELD_SENDING_STATUS)
    @PersistedField
    // Message sending status
    var sendingStatus: DeliveryStatus = DeliveryStatus.NONE,
    @SerializedName(Message.FIELD_UNDELIVERED_MESSAGE_COUNT)
    @PersistedField
    //  Undelivered message count at given time
    val undeliveredMessageCount: Int? = 0,
    @SerializedName(Message.FIELD_UNREAD_MEMBER_COUNT)
    @PersistedField
    //  Unread member count at given time
    val unReadMemberCount: Int? = 0,
    @SerializedName(Message.FIELD_PROVIDER_MESSAGE_OBJECT)
    @PersistedField
    // Sendbird's internal message object
    var providerMessageObject: BaseMessage? = null,
    @SerializedName(Message.FIELD_IS_LAST_MESSAGE)
    @PersistedField
    // Whether this is the last message
    var isLastMessage: Boolean = false,
    @SerializedName(Message.FIELD_MESSAGE_DATA)
    // A POKO object that has all the required extra fields needed to determine if
    // incoming messages are either deleted, attachments, or edited.
    val data: MessageExtraData? = null
) : BaseModel() {

    /**
     * Should be only considered when [isDeleted] is true.
     */
    fun deletedAt(): Long? = data?.deletedAt

    /**
     * Should be only considered when [isEdited] is true.
     */
    fun updatedAt(): Long? = data?.updatedAt

    /**
     * Checks through the data object then see if any of the properties that determine
     * whether this message is deleted is valid.
     * @see MessageExtraData
     */
    fun isDeleted() = (data?.deletedAt ?: 0L) > 0

    /**
     * Whether this message carries a complete attachment (id, file name, size and attached-to).
     */
    fun isAttachment(): Boolean = data?.let {
        // All four fields must be present. An empty id or file name rejects the attachment, but a
        // fileSize of 0 is accepted because only null is checked.
        if (it.attachmentId.isNullOrEmpty()) return false
        if (it.fileName.isNullOrEmpty()) return false
        if (it.fileSize == null) return false
        if (it.attachedTo == null) return false
        true
    } ?: false

    /**
     * Means that the users (sender and receiver) may have edited their group message
     */
    fun isEdited(): Boolean = (data?.updatedAt ?: 0L) > 0

    /**
     * Conditionally returns the attachment object.
     */
    fun getAttachment(): Attachment? = if (isAttachment()) {
        // isAttachment() returning true means data is non-null, so this let always produces an
        // Attachment.
        data?.let { Attachment.createWith(it) }
    } else {
        null
    }

    /**
     * Loading state of the bot for this message.
     */
    fun getBotLoadingState(): BotLoadingState = BotLoadingState.of(this)

    /**
     * These are the JSON key names. Renaming one changes the serialized form, and JSON written
     * under the old name no longer maps onto the property.
     */
    companion object {
        const val FIELD_REQUEST_ID = "requestId"
        const val FIELD_SENDING_STATUS = "sendingStatus"
        const val FIELD_PROVIDER_MESSAGE_OBJECT = "providerMessageObject"
        const val FIELD_MESSAGE_ID = "messageId"
        const val FIELD_CREATED_AT = "createdAt"
        const val FIELD_UNDELIVERED_MESSAGE_COUNT = "undeliveredMessageCount"
        // The key is spelled "unreadMemberCount" while the property is unReadMemberCount; only the
        // key matters for JSON.
        const val FIELD_UNREAD_MEMBER_COUNT = "unreadMemberCount"
        const val FIELD_MESSAGE_DATA = "data"
        const val FIELD_IS_LAST_MESSAGE = "isLastMessage"
        const val FIELD_MESSAGE = "message"
        const val FIELD_SENDER = "sender"
    }
}
