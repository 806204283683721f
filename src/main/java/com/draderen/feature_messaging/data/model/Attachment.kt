/*
 * Holds one attachment's file metadata, what it is attached to and an optional thumbnail.
 * createWith copies these same six fields out of a MessageExtraData.
 */
package com.draderen.feature_messaging.data.model

import com.draderen.core.data.model.BaseModel

data class Attachment(
    val attachmentId: String? = null,
    val mimeType: String? = null,
    val fileName: String? = null,
    val fileSize: Long? = null,
    val attachedTo: AttachedTo? = null,
    val thumbnail: Thumbnail? = null
) : BaseModel() {
    /**
     * True whenever a thumbnail object is present, without looking at what it contains.
     */
    fun hasThumbnail() = thumbnail != null

    companion object {
        fun createWith(messageExtraData: MessageExtraData) = Attachment(
            attachmentId = messageExtraData.attachmentId,
            mimeType = messageExtraData.mimeType,
            fileName = messageExtraData.fileName,
            fileSize = messageExtraData.fileSize,
            attachedTo = messageExtraData.attachedTo,
            thumbnail = messageExtraData.thumbnail
        )
    }
}
