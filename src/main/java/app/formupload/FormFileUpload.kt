/*
 * Uploads the local image file of one submission field as multipart data, then points the field at
 * the URL the server returned. The constructor takes the file from the field's image value, and
 * writeMultipart sends it with the account, form and field ids. parseResponse stores the returned
 * URL, and onComplete deletes the local file and writes that URL into the field.
 */
package app.formupload

import app.error.HttpRequest
import app.error.MultipartRequestWriter
import app.http.BaseHttpRequest
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionImageFieldValue
import com.draderen.httpclient.exception.HttpSerializeException
import logging2.LoggerProvider
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class FormFileUpload(
    params: RequestContext, private var field: ACForm2SubmissionField,
    private var accountId: Int, private var formId: Int
) : BaseHttpRequest(params), HttpRequest.MultipartBodyWriter {
    private val logTag = "ACPostForm2SubmissionFile"
    /**
     * lateinit, so parseResponse must have set it before onComplete reads it.
     */
    private lateinit var newUrl: String
    /**
     * Stays null unless the field's value is an ACForm2SubmissionImageFieldValue, whose value is
     * taken as a local path.
     */
    var file: File? = null
        private set

    init {
        if (field.fieldValueAsInterface is ACForm2SubmissionImageFieldValue) {
            val value = (field.fieldValueAsInterface as ACForm2SubmissionImageFieldValue).value
            file = File(value)
        }
        method = "POST"
    }

    override fun getPath(): String {
        return "m/api/v1/tasks/forms20/submissions/file"
    }

    override fun buildRequest(): HttpRequest {
        val request = createRequest()
        // Both build variants pass this object, as the MultipartBodyWriter, to executeMultipart
        // instead of sending a string body.
        request.executeMultipart(this)
        return request
    }

    override fun buildRequestWithToken(token: String): HttpRequest {
        val request = createRequestWithToken(token)
        request.executeMultipart(this)
        return request
    }

    override fun onComplete(token: String) {
        file?.delete()
        val value = field.fieldValueAsInterface
        if (value is ACForm2SubmissionImageFieldValue) {
            value.value = newUrl
            field.setFieldValue(value)
        }
        super.onComplete(token)
    }

    override fun writeMultipart(writer: MultipartRequestWriter?) {
        writer?.apply {
            addFile("file", file)
            addField("account_id", accountId.toString())
            addField("form_id", formId.toString())
            addField("field_id", field.fieldId.toString())
        }
    }

    override fun parseResponse(response: String?) {
        super.parseResponse(response)
        try {
            val json = JSONObject(response)
            val url = json.getString("url")
            newUrl = url
            // Empty URLs and URLs starting with "http" return quietly. Any other value is only
            // logged and is still kept in newUrl.
            if (newUrl.isEmpty() || newUrl.startsWith("http")) return
            LoggerProvider.getLogger()
                .verbose(logTag, "Invalid URL sent by backend: $newUrl. whole response: $response")
        } catch (e: JSONException) {
            throw HttpSerializeException(e)
        }
    }
}
