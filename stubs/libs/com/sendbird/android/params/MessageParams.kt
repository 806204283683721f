/*
 * Stand-in for the chat SDK's public API (the SDK is not served by the registry): the parameters
 * an app fills in to send or edit a message.
 */
package com.sendbird.android.params

import com.sendbird.android.message.AppleCriticalAlertOptions
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.FileMessage
import com.sendbird.android.message.UserMessage
import com.sendbird.android.message.MentionType
import com.sendbird.android.message.MessageMetaArray
import com.sendbird.android.message.PushNotificationDeliveryOption
import com.sendbird.android.message.ThumbnailSize
import app.json.convert.Bound
import com.sendbird.android.internal.message.UploadableFileInfo
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import java.io.File

abstract class BaseMessageCreateParams {
    var data: String? = null
    var customType: String? = null
    var mentionType: MentionType = MentionType.USERS
    var mentionedUserIds: List<String>? = null
    var pushNotificationDeliveryOption: PushNotificationDeliveryOption? = null
    var metaArrays: List<MessageMetaArray>? = null
    var parentMessageId: Long = 0L
    var appleCriticalAlertOptions: AppleCriticalAlertOptions? = null
    var replyToChannel: Boolean = false
    var isPinnedMessage: Boolean = false
    /** Send through the fallback API instead of the websocket. */
    var useFallbackApi: Boolean = false

    protected fun copyBaseTo(other: BaseMessageCreateParams) {
        other.data = data
        other.customType = customType
        other.mentionType = mentionType
        other.mentionedUserIds = mentionedUserIds?.toList()
        other.pushNotificationDeliveryOption = pushNotificationDeliveryOption
        other.metaArrays = metaArrays?.toList()
        other.parentMessageId = parentMessageId
        other.appleCriticalAlertOptions = appleCriticalAlertOptions
        other.replyToChannel = replyToChannel
        other.isPinnedMessage = isPinnedMessage
        other.useFallbackApi = useFallbackApi
    }

    /** Takes the fields a message was sent with from the message itself, for a resend. */
    protected fun copyBaseFrom(message: BaseMessage) {
        data = message.data
        customType = message.customType
        mentionType = message.mentionType
        mentionedUserIds = message.mentionedUserIds.toList()
        metaArrays = message.metaArrays.toList()
        parentMessageId = message.parentMessageId
        replyToChannel = message.isReplyToChannel
        pushNotificationDeliveryOption = message.pushOption
    }
}

class UserMessageCreateParams @JvmOverloads constructor(var message: String = "") : BaseMessageCreateParams() {
    var mentionedMessageTemplate: String? = null
    var translationTargetLanguages: List<String>? = null
    var pollId: Long? = null

    /** Params to send [message] again, read from the message. */
    constructor(message: UserMessage) : this(message.message) {
        copyBaseFrom(message)
        mentionedMessageTemplate = message.mentionedMessageTemplate
        translationTargetLanguages = message.translationTargetLanguages.toList()
    }

    fun copy(): UserMessageCreateParams = UserMessageCreateParams(message).also {
        copyBaseTo(it)
        it.mentionedMessageTemplate = mentionedMessageTemplate
        it.translationTargetLanguages = translationTargetLanguages?.toList()
        it.pollId = pollId
    }
}

class FileMessageCreateParams() : BaseMessageCreateParams() {
    var file: File? = null
    var fileUrl: String? = null
    var fileName: String? = null
    var mimeType: String? = null
    var fileSize: Int? = null
    var thumbnailSizes: List<ThumbnailSize>? = null
    private var uploadableFileInfo: UploadableFileUrlInfo? = null

    constructor(file: File) : this() { this.file = file }

    constructor(fileUrl: String) : this() { this.fileUrl = fileUrl }

    /** Params to send [message] again: its local [file] when given, else the file URL it carries. */
    constructor(message: FileMessage, file: File?) : this() {
        copyBaseFrom(message)
        if (file != null) this.file = file else this.fileUrl = message.url.takeIf { it.isNotEmpty() }
        fileName = message.name
        mimeType = message.type
        fileSize = message.size
    }

    /**
     * What the message sends: a file URL given directly (Left, with its uploaded-file record) or
     * the local file that must be uploaded first (Right); null when neither is set.
     */
    @Synchronized
    fun getOrCreateUploadableFileInfo(): UploadableFileInfo? {
        val url = fileUrl
        if (url != null) {
            val info = uploadableFileInfo
                ?: UploadableFileUrlInfo(url, null, false, fileSize ?: 0, fileName, mimeType).also { uploadableFileInfo = it }
            return UploadableFileInfo(Bound.Left(url), info)
        }
        val localFile = file ?: return null
        return UploadableFileInfo(Bound.Right(localFile), null)
    }

    fun copy(): FileMessageCreateParams = FileMessageCreateParams().also {
        copyBaseTo(it)
        it.file = file
        it.fileUrl = fileUrl
        it.fileName = fileName
        it.mimeType = mimeType
        it.fileSize = fileSize
        it.thumbnailSizes = thumbnailSizes?.toList()
    }
}

open class BaseMessageUpdateParams {
    var data: String? = null
    var customType: String? = null
    var mentionType: MentionType? = null
    var mentionedUserIds: List<String>? = null
}

class UserMessageUpdateParams @JvmOverloads constructor(var message: String? = null) : BaseMessageUpdateParams() {
    var mentionedMessageTemplate: String? = null

    fun copy(): UserMessageUpdateParams = UserMessageUpdateParams(message).also {
        it.data = data
        it.customType = customType
        it.mentionType = mentionType
        it.mentionedUserIds = mentionedUserIds?.toList()
        it.mentionedMessageTemplate = mentionedMessageTemplate
    }
}
