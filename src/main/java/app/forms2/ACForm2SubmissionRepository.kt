/*
 * Routes form-submission queries and writes between a remote request adapter and a local database
 * adapter. Most query calls go to the base class's delegate, which createDelegate picks by
 * DataSource. Some methods bypass it: saving chooses an adapter from the submission's upload
 * state, findSubmission always reads locally and fetchFormSubmissions always asks the server.
 * Adapters are built lazily and cached unless injected through the second constructor. Draft lists
 * can be read locally, stamped, and merged with remote drafts through SubmissionMergeCallback.
 */
package app.forms2

import app.data.model.PagedList
import app.form.local.SubmissionRepository
import app.form.remote.FormSubmissionParser
import app.form.remote.SubmissionListRequest
import app.http.RequestContext
import callback.CompletionCallback
import callback.ListCallback
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2SubmissionRevision
import data.source.DataSource
import data.source.DelegatingRepository
import data.source.QueryRepository

class ACForm2SubmissionRepository : DelegatingRepository<ACForm2Submission, Form2SubmissionRepository, Int>, Form2SubmissionRepository {

    constructor(params: RequestContext, tag: Any) : super(params, tag) {
        this.params = params
    }

    constructor(params: RequestContext, tag: Any, httpAdapter: Form2SubmissionRepository, dbAdapter: Form2SubmissionRepository) : super(params, tag) {
        this.params = params
        this.httpAdapter = httpAdapter
        this.dbAdapter = dbAdapter
    }

    private val params: RequestContext
    private var httpAdapter: Form2SubmissionRepository? = null
    private var dbAdapter: Form2SubmissionRepository? = null

    /**
     * Creates the database adapter on first access and reuses the cached one after that, including
     * one passed into the constructor.
     */
    private val localAdapter: Form2SubmissionRepository
        get() {
            if (dbAdapter == null) {
                dbAdapter = SubmissionRepository(databaseHelper)
            }
            return dbAdapter as Form2SubmissionRepository
        }

    /**
     * Same lazy caching for the remote adapter, built from the inherited payload.
     */
    private val remoteAdapter: Form2SubmissionRepository
        get() {
            if (httpAdapter == null) {
                httpAdapter = SubmissionListRequest(params, payload)
            }
            return httpAdapter as Form2SubmissionRepository
        }

    /**
     * Kept only so validateSubmission can build a parser; it stays null until setFields is called.
     */
    private var formFields: HashMap<String, ACForm2Field>? = null

    override fun setCount(integer: Int?): QueryRepository<ACForm2Submission?, Int?> {
        return (delegate as Form2SubmissionRepository).setCount(integer)
    }

    override fun setCompleted(completed: Boolean?): Form2SubmissionRepository {
        return delegate.setCompleted(completed)
    }

    override fun limit(integer: Int?): QueryRepository<ACForm2Submission?, Int?> {
        return (delegate as Form2SubmissionRepository).limit(integer)
    }

    override fun filterBy(field: String?, ascending: Boolean): QueryRepository<ACForm2Submission?, Int?> {
        return (delegate as Form2SubmissionRepository).filterBy(field, ascending)
    }

    override fun saveSubmission(submission: ACForm2Submission, callback: CompletionCallback?) {
        // Only unsent or failed submissions go to the database. Any other state, including null or
        // "UPLOAD_STATE_UPLOADED", is sent through the remote adapter, whichever delegate is
        // selected.
        if (submission.uploadState == "UPLOAD_STATE_NOT_UPLOADED" || submission.uploadState == "UPLOAD_STATE_FAILED") {
            localAdapter.saveSubmission(submission, callback)
        } else {
            remoteAdapter.saveSubmission(submission, callback)
        }
    }

    override fun validateSubmission(submission: ACForm2Submission): ACForm2Submission? {
        // Returns null rather than the submission when no field definitions have been set.
        return if (formFields != null) FormSubmissionParser(formFields!!).applyFieldDefinitions(submission, formFields!!) else null
    }

    override fun fetchSubmissions(callback: ListCallback<ACForm2Submission?>) {
        (delegate as Form2SubmissionRepository).fetchSubmissions(callback)
    }

    override fun fetchFormSubmissions(accountId: Int, template: Int, dateMode: Int, limit: Int, displayedValueId: String?, callback: ListCallback<ACForm2Submission?>) {
        remoteAdapter.fetchFormSubmissions(accountId, template, dateMode, limit, displayedValueId, callback)
    }


    override fun fetchRevisions(integer: Int, callback: ListCallback<ACForm2SubmissionRevision?>) {
        (delegate as Form2SubmissionRepository).fetchRevisions(integer, callback)
    }

    override fun setFields(fields: HashMap<String, ACForm2Field>?) {
        // Stored here as well as forwarded, because validateSubmission reads this field directly.
        formFields = fields
        (delegate as Form2SubmissionRepository).setFields(fields)
    }


    override fun clear() {
        clearDelegate()
        resetSource()

    }

    override fun createDelegate(type: DataSource): Form2SubmissionRepository {
        return when (type) {
            DataSource.API -> remoteAdapter
            DataSource.DB -> localAdapter
        }
    }

    override fun setDraftMode(draft: Boolean?): Form2SubmissionRepository {
        return delegate.setDraftMode(draft)
    }

    override fun findSubmission(
        template: Int,
        serviceType: Int,
        date: Int,
        displayedValueId: String?
    ): ACForm2Submission {
        return localAdapter.findSubmission(template, serviceType, date, displayedValueId)
    }

    override fun fetchHistoricSubformEntries(subformFields: MutableList<Int>, variableField: Int?, serviceTypeField: Int?, format: Int?, containingData: Boolean, callback: ListCallback<ACForm2Submission>) {
        (delegate as Form2SubmissionRepository).fetchHistoricSubformEntries(subformFields, variableField, serviceTypeField, format, containingData, callback)
    }

    override fun fetchFormDraftsList(accountId: Int, template: Int, dateMode: Int, callback: ListCallback<ACForm2Submission>, local: Boolean) {
        if (local) {
            // Local drafts are loaded first and merged with the remote ones unless offline access is allowed
            val request = SubmissionListRequest(params, payload)
            val adapter = SubmissionRepository(databaseHelper)
            adapter.setAccountId(accountId)
            adapter.fetchSubmissions(object : ListCallback<ACForm2Submission> {

                override fun error(e: Throwable) {
                    // The error is reported first. When offline use is not allowed, the remote
                    // drafts are still fetched with no local result, so the callback can get an
                    // error followed by a success.
                    callback.error(e)
                    if (!connectionChecker.isOfflineAllowed()) {
                        fetchRemoteDrafts(accountId, template, dateMode, null, request, callback)
                    }
                }

                override fun onSuccess(result: PagedList<ACForm2Submission>?) {
                    result?.items?.forEach {
                        // Local drafts without an upload state are marked not uploaded, which
                        // makes saveSubmission route them back to the database.
                        if (it.uploadState == null) {
                            it.uploadState = "UPLOAD_STATE_NOT_UPLOADED"
                        }
                    }
                    if (!connectionChecker.isOfflineAllowed()) {
                        fetchRemoteDrafts(accountId, template, dateMode, result, request, callback)
                    } else {
                        callback.onSuccess(result)
                    }
                }
            })
        } else {
            (delegate as Form2SubmissionRepository).fetchFormDraftsList(accountId, template, dateMode, callback, false)
        }
    }

    private fun fetchRemoteDrafts(accountId: Int, template: Int, dateMode: Int, localResult: PagedList<ACForm2Submission>?, request: Form2SubmissionRepository, callback: ListCallback<ACForm2Submission>) {
        // The remote request is asked for its non-local draft list, and the merge callback then
        // combines its answer with localResult before reaching the caller.
        request.fetchFormDraftsList(accountId, template, dateMode, SubmissionMergeCallback(callback, localResult, dateMode), false)
    }

    class SubmissionMergeCallback(
            val callback: ListCallback<ACForm2Submission>,
            val others: PagedList<ACForm2Submission>?,
            val pageNumber: Int
    ) : ListCallback<ACForm2Submission> {

        override fun error(e: Throwable) {
            // On remote failure the caller gets the error and then the local drafts alone, which
            // may be null.
            callback.error(e)
            callback.onSuccess(others)
        }

        override fun onSuccess(result: PagedList<ACForm2Submission>?) {
            val list = mutableListOf<ACForm2Submission>()

            // Local drafts come first and remote ones after. Nothing is de-duplicated, so a draft
            // present in both lists appears twice.
            others?.items?.let { list.addAll(it) }

            val resultItems = result?.items
            resultItems?.forEach { it.uploadState = "UPLOAD_STATE_UPLOADED" }
            resultItems?.let { list.addAll(it) }
            // Size and page count come from the remote result alone. With 2 local and 3 remote
            // items and a remote size of 3, the list holds 5 items but size is 3. A null result
            // gives size 0 and page count 1.
            callback.onSuccess(PagedList(list.toList(), result?.size ?: 0, pageNumber, result?.pageCount ?: 1))
        }
    }

    companion object

}
