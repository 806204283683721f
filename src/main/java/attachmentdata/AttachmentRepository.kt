package attachmentdata

import callback.ResultCallback
import com.draderen.feature_messaging.data.model.AttachmentResponse

/**
 * Looks up where a secure messaging attachment can be downloaded from.
 */
interface AttachmentRepository {
    fun fetchAttachment(attachmentId: String, callback: ResultCallback<AttachmentResponse>)
}
