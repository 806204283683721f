/*
 * Asks the server where a secure-messaging attachment can be downloaded. The GET goes through the
 * base remote data source, and the response is parsed into AttachmentResponse for the callback.
 */
package attachmentdata

import app.http.RequestContext
import app.net.ApiPaths
import callback.ResultCallback
import com.draderen.feature_messaging.data.model.AttachmentResponse
import datasource.BaseRemoteDataSource
import httprequest.GenericRequest

class AttachmentRepositoryImpl(params: RequestContext, tag: Any) : BaseRemoteDataSource(params, tag),
    AttachmentRepository {

    /**
     * The id is appended directly to the attachment path, with no separator added.
     */
    override fun fetchAttachment(attachmentId: String, callback: ResultCallback<AttachmentResponse>) {
        get(ApiPaths.secureMessagingAttachmentPath() + attachmentId, null, GenericRequest(AttachmentResponse::class.java, callback))
    }
}
