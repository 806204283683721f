/*
 * Sends a file message as a FILE command. It adds the uploaded file's URL, name, type, size,
 * thumbnails, auth flag and extra files to the shared message fields. toFileMessage builds a local
 * FileMessageRequest from the same values, so it and buildBody apply the same size fallback. A
 * change to one must be mirrored in the other. The uploaded file info supplies the main file's
 * fields, and the separate fileSize is used only when that info carries -1.
 */
package app.command

import app.chat.FileMessageRequest
import app.json.convert.putCollectionIfNotEmpty
import app.json.convert.putIf
import app.json.convert.putValue
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import com.sendbird.android.message.AppleCriticalAlertOptions
import com.sendbird.android.message.MentionType
import com.sendbird.android.message.MessageMetaArray
import com.sendbird.android.message.PushNotificationDeliveryOption
import com.google.gson.JsonObject
import messaging.protocol.CommandType
import com.sendbird.android.user.User

class FileMessageCommand(
    requestId: String?,
    parentMessageId: Long,
    channelUrl: String,
    data: String?,
    customType: String?,
    mentionType: MentionType?,
    mentionedUserIds: List<String>?,
    pushOption: PushNotificationDeliveryOption?,
    metaArrayItems: List<MessageMetaArray>?,
    appleCriticalAlertOptions: AppleCriticalAlertOptions?,
    replyToChannel: Boolean,
    pinMessage: Boolean,
    private val fileSize: Int,
    private val uploadableFileUrlInfo: UploadableFileUrlInfo,
    private val files: List<UploadableFileUrlInfo>,
) : AbstractMessageCommand(
    CommandType.FILE,
    requestId,
    parentMessageId,
    channelUrl,
    data,
    customType,
    mentionType,
    mentionedUserIds,
    pushOption,
    metaArrayItems,
    appleCriticalAlertOptions,
    replyToChannel,
    pinMessage
) {
    /**
     * Overridden as a var, so a fallback handler can be assigned after construction. It starts as
     * null.
     */
    override var handler: FallbackCommand? = null

    /**
     * Starts from the shared message JSON and appends the file keys to that same object.
     */
    override fun buildBody(): JsonObject {
        return toJson().apply {
            putValue("url", uploadableFileUrlInfo.fileUrl)
            putValue("name", uploadableFileUrlInfo.fileName)
            putValue("type", uploadableFileUrlInfo.fileType)
            // Example: if the info has a size of -1 and fileSize is 2048, size is 2048. If the
            // info has a size of 500, size is 500 whatever fileSize holds.
            addProperty("size", if (uploadableFileUrlInfo.fileSize == -1) fileSize else uploadableFileUrlInfo.fileSize)
            putValue("thumbnails", uploadableFileUrlInfo.thumbnails)
            // require_auth is written only when the uploaded info requires authentication.
            putIf("require_auth", uploadableFileUrlInfo.requireAuth) { uploadableFileUrlInfo.requireAuth }
            // Each extra file is serialised through its own toJson. The list passes through
            // putCollectionIfNotEmpty, so an empty list is meant to be left out.
            putCollectionIfNotEmpty("files", files.map { it.toJson() })
        }
    }

    /**
     * Builds the local request from the same values that buildBody sends, the resolved file size
     * included.
     */
    internal fun toFileMessage(openChannel: Boolean, user: User): FileMessageRequest {
        // a file size of -1 means the uploaded info has none, so the given size is used
        val fileSize = if (uploadableFileUrlInfo.fileSize == -1) this.fileSize else uploadableFileUrlInfo.fileSize
        // The arguments are positional, so their order must match the parameters of
        // FileMessageRequest. fileSize here is the resolved local value, not the constructor
        // field.
        return FileMessageRequest(
            openChannel,
            requestId,
            parentMessageId,
            channelUrl,
            uploadableFileUrlInfo.fileUrl,
            uploadableFileUrlInfo.fileName,
            fileSize,
            uploadableFileUrlInfo.fileType,
            customType,
            data,
            uploadableFileUrlInfo.thumbnails,
            uploadableFileUrlInfo.requireAuth,
            mentionType,
            mentionedUserIds,
            pushOption,
            metaArrayItems,
            appleCriticalAlertOptions,
            replyToChannel,
            pinMessage,
            files,
            user
        )
    }
}
