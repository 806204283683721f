/*
 * Posts one submission as a new draft and keeps the id the server returns in submissionId, which
 * stays 0 until a response is parsed.
 */
package app.formupload

import app.form.remote.FormSubmissionParser
import app.http.BaseHttpRequest
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.httpclient.exception.HttpSerializeException
import org.json.JSONException
import org.json.JSONObject

class DraftUpload(
    params: RequestContext,
    private val submission: ACForm2Submission
) : BaseHttpRequest(params) {
    private val tag = "PostForm2DraftSubmission"

    /**
     * Built on the first getRequestBody call.
     */
    private val serializer by lazy { FormSubmissionParser() }

    init {
        method = "POST"
    }

    var submissionId = 0
        private set

    override fun parseResponse(responseString: String?) {
        super.parseResponse(responseString)
        try {
            val json = JSONObject(responseString)
            // The id is read from the top level of the response object. A missing or non-integer
            // id is rethrown as HttpSerializeException.
            submissionId = json.getInt("id")
        } catch (e: JSONException) {
            throw HttpSerializeException(e)
        }
    }

    override fun getRequestBody(): String = serializer.serialize(submission)

    override fun getPath(): String = "m/api/v1/tasks/forms20/submissions/drafts"
}
