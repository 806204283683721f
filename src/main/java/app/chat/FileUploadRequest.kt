/*
 * Describes a multipart upload of a local file to the storage endpoint, tagged with its channel
 * URL and request id and using the LONG request type. The file goes under the part name "file",
 * with channel_url as the only extra field. isCompleted starts false and can be changed.
 */
package app.chat

import app.connection.ApiRequestType
import app.json.convert.build
import com.sendbird.android.message.ThumbnailSize
import java.io.File
import messaging.protocol.FileRequestBase
import api.ApiEndpoint
import upload.UploadProgressListener

internal class FileUploadRequest(
    override val requestId: String,
    private val file: File,
    private val fileName: String?,
    private val mimeType: String?,
    private val thumbnailSizes: List<ThumbnailSize>?,
    private val channelUrl: String,
    private val progressListener: UploadProgressListener?
) : FileRequestBase {
    override val url = ApiEndpoint.STORAGE_FILE.publicUrl()
    override val okHttpType: ApiRequestType = ApiRequestType.LONG

    override fun toMultipartBody() = build(file, mutableMapOf<String, String>().apply {
        put("channel_url", channelUrl)
    }, "file", thumbnailSizes, requestId, progressListener)

    override var isCompleted = false
}
