package com.draderen.feature_messaging.data.model

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

/**
 * Extra fields for one message. Values of 0 or null for deletedAt and updatedAt both read as not
 * deleted and not edited, because Message treats a missing value as 0L and requires a value above
 * 0.
 */
data class MessageExtraData(
    @SerializedName(MessageExtraData.FIELD_DELETED_AT)
    // Key: Time in milliseconds that this message was deleted at
    // Field Type: Long
    // A value above 0 marks the message as deleted.
    var deletedAt: Long? = 0L,
    @SerializedName(MessageExtraData.FIELD_UPDATED_AT)
    // Key: Time in milliseconds that this message was updated at
    // Field Type: Long
    // A value above 0 marks the message as edited.
    var updatedAt: Long? = 0L,
    @SerializedName(MessageExtraData.FIELD_ATTACHMENT_ID)
    // Key: The id of the attachment record
    // Field Type: String
    val attachmentId: String? = null,
    @SerializedName(MessageExtraData.FIELD_MIME_TYPE)
    // Key: Mime type of the file that is attached.
    // Field Type: String
    val mimeType: String? = null,
    @SerializedName(MessageExtraData.FIELD_FILE_NAME)
    // Key: Name of the file that has been send from the sender.
    // Field Type: String
    val fileName: String? = null,
    @SerializedName(MessageExtraData.FIELD_FILE_SIZE)
    // Key: Size of the attached file
    // Field Type: Long
    val fileSize: Long? = null,
    @SerializedName(MessageExtraData.FIELD_ATTACHED_TO)
    // Key: The entity that the file has been attached to.
    // Field Type: AttachedTo
    val attachedTo: AttachedTo? = null,
    @SerializedName(MessageExtraData.FIELD_THUMBNAIL)
    // Key: Extra thumbnail object.
    // Field Type: Thumbnail
    val thumbnail: Thumbnail? = null,
    @SerializedName(MessageExtraData.FIELD_BOT)
    // Key: Extra bot object.
    // Field Type: Bot
    val bot: Bot? = null,
) : BaseModel() {
    /**
     * The keys are snake_case, unlike Message's camelCase keys, and must match the payload
     * exactly.
     */
    companion object {
        const val FIELD_DELETED_AT = "deleted_at"
        const val FIELD_UPDATED_AT = "updated_at"
        /**
         * This "id" belongs to the attachment record, not to the message.
         */
        const val FIELD_ATTACHMENT_ID = "id"
        const val FIELD_MIME_TYPE = "mime_type"
        const val FIELD_FILE_NAME = "file_name"
        const val FIELD_FILE_SIZE = "file_size"
        const val FIELD_ATTACHED_TO = "attached_to"
        const val FIELD_THUMBNAIL = "thumbnail"
        const val FIELD_BOT = "bot"
    }
}
