package messaging.protocol

import okhttp3.RequestBody

/**
 * A file upload to the chat service, sent as a multipart body. [requestId] names the upload so
 * that it can be cancelled while it runs.
 */
interface FileRequestBase : ApiRequest {
    val requestId: String

    var isCompleted: Boolean

    fun toMultipartBody(): RequestBody
}
