/*
 * Sends a parent submission and a list of child submissions as one draft-bulk request and reads
 * back the parent's server id. It uses POST to create the draft and PUT to replace it.
 */
package app.formupload

import app.form.remote.SubmissionBatchSerializer
import app.http.BaseHttpRequest
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.httpclient.exception.HttpSerializeException
import org.json.JSONException
import org.json.JSONObject

class BulkDraftUpload(
    params: RequestContext, private val submission: ACForm2Submission,
    private val subforms: List<ACForm2Submission>, private val update: Boolean
) : BaseHttpRequest(params) {
    private val serializer = SubmissionBatchSerializer()
    /**
     * Set from parent_submission.id in the response, and stays 0 until parseResponse succeeds.
     */
    var parentSubmissionId = 0
        private set

    init {
        // update chooses both the verb here and the path in getPath, so the two always agree.
        method = if (update) "PUT" else "POST"
    }

    override fun parseResponse(responseString: String?) {
        super.parseResponse(responseString)
        try {
            val json = JSONObject(responseString)
            val parent = json.getJSONObject("parent_submission")
            parentSubmissionId = parent.getInt("id")
        } catch (e: JSONException) {
            // A body that is not JSON, or that lacks parent_submission.id, surfaces as
            // HttpSerializeException.
            throw HttpSerializeException(e)
        }
    }

    override fun getRequestBody(): String {
        val bundle = FormSubmissionBundle(submission, subforms)
        return serializer.serialize(bundle)
    }

    override fun getPath(): String {
        // With update true and draftSubmissionId 42, the path ends in "drafts/bulk/42". With
        // update false, no id is appended.
        return if (update) "m/api/v1/tasks/forms20/submissions/drafts/bulk/${submission.draftSubmissionId}"
        else "m/api/v1/tasks/forms20/submissions/drafts/bulk"
    }
}
