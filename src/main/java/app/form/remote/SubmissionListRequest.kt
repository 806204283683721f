/*
 * Fetches, saves and prints form submissions over HTTP. Setters record filter values with
 * putCache. Each fetch method writes a fixed set of them and then calls load, which sends params
 * to the submissions endpoint. The paged parser attaches the field map from setFields. loadById
 * and fetchHistoricSubformEntries build their own parsers from that same map. validateSubmission
 * and findSubmission always return null without a request.
 */
package app.form.remote

import app.forms2.Form2SubmissionRepository
import app.http.PagedRequest
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2SubmissionRevision
import com.draderen.careworkerapp.data_legacy.model.printing.PrintJobResponse
import httprequest.ArrayRequest
import httprequest.CachedArrayRequest
import httprequest.GenericRequest
import httprequest.VoidRequest
import callback.CompletionCallback
import callback.ListCallback
import callback.ResultCallback
import java.util.Locale

class SubmissionListRequest(context: RequestContext, params: Any?) :
    PagedRequest<ACForm2Submission, Int>(context, params, false), Form2SubmissionRepository {

    /**
     * Read only when a parser is built, so setFields must come before load or loadById.
     */
    private var fieldMap: HashMap<String, ACForm2Field>? = null

    /**
     * Sends a POST to the submission's id path with null params. The callback only learns of
     * completion, not a parsed result.
     */
    override fun saveSubmission(submission: ACForm2Submission,callback: CompletionCallback?) {
        postRequest(
            "m/api/v1/tasks/forms20/submissions/${submission.id}",
            null,
            VoidRequest(callback)
        )
    }

    override fun validateSubmission(submission: ACForm2Submission): ACForm2Submission? {
        return null
    }

    fun getLatestByFormAndAccount(
        formId: Int,
        accountId: Int,
        fields: HashMap<String, ACForm2Field>?,
        callback: ListCallback<ACForm2Submission>?
    ) {
        // Filters run before setFields and load, so the single returned submission is parsed with
        // the supplied fields.
        filterBy("created_at", false)
        setFormId(formId)
        setDraftMode(true)
        setAccountId(accountId)
        // Limits the result to one submission.
        setCount(1)
        setFields(fields)
        load(callback)
    }

    init {
        // Every instance starts by excluding the oasis type.
        setExcludeType("oasis")
    }

    override fun findSubmission(
        formId: Int,
        accountId: Int,
        serviceId: Int,
        status: String?
    ): ACForm2Submission? {
        return null
    }

    override fun load(callback: ListCallback<ACForm2Submission>?) {
        // No database proxy is passed here, unlike the form list.
        val request =
            CachedArrayRequest(Array<ACForm2Submission>::class.java, null, callback)
        // The deserializer captures fieldMap as it is now, so later setFields calls do not affect
        // this request.
        request.setParser(PagedSubmissionDeserializer(fieldMap))
        getRequest("m/api/v1/tasks/forms20/submissions", params, request)
    }

    override fun clear() {}
    override fun fetchSubmissions(callback: ListCallback<ACForm2Submission>) {
        // Writes with_fields false, include_draft_status true and status draft before loading.
        filterBy("created_at", false)
        setDraftMode(false)
        setCompleted(true)
        setStatus("draft")
        load(callback)
    }

    override fun fetchFormDraftsList(
        accountId: Int,
        userId: Int,
        serviceId: Int,
        callback: ListCallback<ACForm2Submission>,
        hasDraft: Boolean
    ) {
        filterBy("created_at", false)
        setCount(10)
        // serviceId is passed to limit, not to setServiceId.
        limit(serviceId)
        setDraftMode(false)
        setCompleted(true)
        setStatus("draft")
        // filterByAccountId and setAccountId both write account_id, so whichever runs last wins.
        filterByAccountId(accountId)
        setCreateUserId(userId)
        load(callback)
    }

    override fun fetchHistoricSubformEntries(
        subformFields: List<Int?>,
        fid: Int?,
        uid: Int?,
        uid2: Int?,
        strictResults: Boolean,
        callback: ListCallback<ACForm2Submission>
    ) {
        val request =
            ArrayRequest(Array<ACForm2Submission>::class.java, null, callback)
        request.setDeserializer(SubmissionArrayDeserializer(fieldMap))
        val path: String
        // Example: fid 7 gives submissions/7/historic_subforms/bulk and leaves uid and uid2
        // unused. Without fid, those two go into params as account_id and form_id.
        if (fid != null) {
            path = String.format(
                Locale.US,
                "m/api/v1/tasks/forms20/submissions/%d/historic_subforms/bulk",
                fid
            )
        } else {
            // These are written straight into params, not through putCache.
            params["account_id"] = uid
            params["form_id"] = uid2
            path = "m/api/v1/tasks/forms20/submissions/historic_subforms/bulk"
        }
        if (strictResults) {
            // strictResults adds a limit of 3.
            params.put("limit", 3)
        }
        // The id list is placed in params as is; entries may be null.
        params["subform_field_ids"] = subformFields
        getRequest(path, params, request)
    }

    override fun fetchFormSubmissions(
        userId: Int,
        accountId: Int,
        serviceId: Int,
        formId: Int,
        status: String?,
        callback: ListCallback<ACForm2Submission>
    ) {
        setFormId(formId)
        setDraftMode(true)
        setAccountId(accountId)
        setServiceId(serviceId)
        setCompleted(true)
        // Asks for four submissions, filtered by updated_at instead of created_at.
        setCount(4)
        setCreateUserId(userId)
        filterBy("updated_at", false)
        load(callback)
    }

    override fun loadById(id: Int?, callback: ResultCallback<ACForm2Submission>?) {
        val url = "m/api/v1/tasks/forms20/submissions/$id"
        val request = GenericRequest(ACForm2Submission::class.java, callback)
        // FormSubmissionParser acts as the deserializer here, so the single result is shaped by
        // the current field map.
        request.setDeserializer(FormSubmissionParser(fieldMap))
        getRequest(url, params, request)
    }

    override fun fetchRevisions(
        submissionId: Int,
        callback: ListCallback<ACForm2SubmissionRevision?>
    ) {
            // No custom deserializer is set, so revisions are parsed by the ArrayRequest alone.
            val request = ArrayRequest(
                Array<ACForm2SubmissionRevision>::class.java,
                callback
            )
            getRequest(
                "m/api/v1/tasks/forms20/submissions/$submissionId/submission_revision",
                params,
                request
            )
    }
// Query parameter setters
    override fun setDraftMode(showHidden: Boolean?): Form2SubmissionRepository? {
        // Writes the with_fields key, the same key that FormListRequest.setEnabled uses.
        putCache("with_fields", showHidden)
        return this
    }

    fun filterByAccountId(id: Int?): Form2SubmissionRepository? {
        putCache("account_id", id)
        return this
    }

    fun setExcludeType(formType: String): Form2SubmissionRepository? {
        putCache("exclude_type", formType)
        return this
    }

    fun setServiceId(id: Int?): Form2SubmissionRepository? {
        putCache("service_id", id)
        return this
    }

    override fun setCompleted(completed: Boolean?): Form2SubmissionRepository? {
        // The value is stored under include_draft_status.
        putCache("include_draft_status", completed)
        return this
    }

    fun setAccountId(id: Int?): Form2SubmissionRepository? {
        putCache("account_id", id)
        return this
    }

    fun setFormId(id: Int?): Form2SubmissionRepository? {
        putCache("form_id", id)
        return this
    }

    fun setStatus(status: String?): Form2SubmissionRepository? {
        putCache("status", status)
        return this
    }

    fun setCreateUserId(id: Int?): Form2SubmissionRepository? {
        putCache("create_user_id", id)
        return this
    }

    override fun setFields(fields: HashMap<String, ACForm2Field>?) {
        fieldMap = fields
    }

    fun startPrintJob(submissionId: Int, callback: ResultCallback<PrintJobResponse>) {
        // Issued through deleteRequest with null params, and the response is parsed as a
        // PrintJobResponse.
        deleteRequest(
            "m/api/v1/tasks/forms20/submissions/$submissionId/start_print_job",
            null,
            GenericRequest(PrintJobResponse::class.java, callback)
        )
    }

    companion object
}
