/*
 * Presents a client's form draft submissions page by page and opens one for editing. onRefresh
 * fetches the next page from the submission repository and appends it to the in-memory list. It
 * drops task-linked drafts and passes the rest through publishDrafts, which marks upload failures
 * found in the upload table before handing them to the view. openSubmission loads the draft's
 * form, indexes its fields into the submission repository and checks access. It then either loads
 * the full submission by id or validates the local one before showing details. The paging
 * counters, ids and list are written to and read from a Bundle, and loadDrafts resets paging
 * before a fresh first page.
 */
package com.draderen.careworkerapp.fragments.patient.forms

import android.os.Bundle
import callback.CompletionCallback
import callback.ListCallback
import callback.ResultCallback
import app.data.model.PagedList
import app.data.model.ValueHolder
import app.forms2.Form2Editor
import app.forms2.Form2SubmissionRepository
import app.text.util.AndroidStringResolver
import app.worksession.WorkSessionManager
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload
import com.draderen.core.data.serializers.ACJsonSerializer
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.data.serializers.gson.ACSerializableSizeException
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import upload.db.UploadDao

/**
 * The view is nullable and every callback reaches it through safe calls, so results that arrive
 * after detachView are dropped.
 */
class FormDraftsPresenter(
    private var view: IFormDraftsContract.View?,
    private val uploadAdapter: UploadDao,
    private val submissionAdapter: Form2SubmissionRepository,
    private val formsAdapter: Form2Editor,
    private val stringMatcher: AndroidStringResolver,
    private val workSessionHelper: WorkSessionManager
) : IFormDraftsContract.Presenter {
    private var clientId: Int? = null
    private var form: ACForm2? = null
    /**
     * Stays null until a first page arrives or a saved list is read back; start uses null to show
     * the refresh indicator instead of an empty list.
     */
    private var submissions: ArrayList<ACForm2Submission>? = null
    private var userId: Int? = null
    /**
     * Last page requested; 0 means none fetched yet, so the next onRefresh asks for page 1.
     */
    private var page = 0
    /**
     * Publicly readable but only ever assigned from the Bundle in saveState; it is passed on to
     * showDraftDetails.
     */
    var clientName: String? = null
        private set
    /**
     * Total size reported by the most recent PagedList, compared against displayCount to decide
     * whether more pages exist.
     */
    private var totalCount = 0
    /**
     * Running count of items received across all pages, counted before task-linked drafts are
     * filtered out.
     */
    private var displayCount = 0
    private var worksessionUuid: String? = null

    override fun detachView() {
        view = null
    }

    /**
     * Writes the ids, paging counters, loaded list and work session uuid into outState, under the
     * same keys that saveState reads back.
     */
    override fun restoreState(outState: Bundle) {
        try {
            SerializableBundleSerializer.putSerializableWithKey(clientId, outState, "FormDraftsActivity.client_id")
            SerializableBundleSerializer.putSerializableWithKey(userId, outState, "FormDraftsActivity.user_id")
            SerializableBundleSerializer.putSerializableWithKey(page, outState, PAGE_EXTRA)
            SerializableBundleSerializer.putSerializableWithKey(totalCount, outState, TOTAL_COUNT)
            SerializableBundleSerializer.putSerializableWithKey(displayCount, outState, DISPLAY_COUNT)
            // If this throws ACSerializableSizeException, the catch below skips the remaining
            // worksessionUuid write while keeping the values already stored.
            SerializableBundleSerializer.putListOrThrow(submissions, outState)
            SerializableBundleSerializer.putSerializableWithKey(worksessionUuid, outState, "FormDraftsActivity.worksession_uuid")
        } catch (t: ACSerializableSizeException) {
            //Most probably the bundle is too large, there is nothing we can do.
        }
    }

    override fun onRefresh() {
        val clientId_l = clientId
        val userId_l = userId
        // Both ids come only from saveState; without them no request is made and page is not
        // advanced.
        if (clientId_l == null || userId_l == null) {
            view?.showError(ACActivityMissingDataException())
            return
        }
        // Incremented before the request, so the first call after loadDrafts fetches page 1 and
        // later calls fetch 2, 3 and so on.
        page++
        submissionAdapter.fetchFormDraftsList(clientId_l, userId_l, page, object : ListCallback<ACForm2Submission> {
            override fun error(error: Throwable) {
                view?.showError(error)
            }

            override fun onSuccess(list: PagedList<ACForm2Submission>) {
                if (submissions != null) {
                    submissions!!.addAll(list.items)
                } else {
                    submissions = ArrayList(list.items)
                }
                displayCount += list.items.size
                totalCount = list.size
                // Example: with pages of 20 and list.size 45, displayCount goes 20 then 40, both
                // below 45, so hasNext is true; the third page brings it to 45 and hasNext turns
                // false. The count includes task-linked drafts that are hidden below.
                var hasNext = !submissions!!.isEmpty() && displayCount < totalCount
                // Filter out draft submissions linked to a task
                val filtered = submissions!!.filter { it.taskId == null }
                publishDrafts(filtered, hasNext)
            }
        }, true)
    }

    /**
     * Load the form of the given submission and open the submission
     */
    @Throws(ACActivityMissingDataException::class)
    override fun openSubmission(submission: ACForm2Submission?) {
        // Loading is shown before the null check, so it is hidden again before the exception
        // propagates to the caller.
        view?.showLoading(true)
        if (submission == null) {
            view?.showLoading(false)
            throw ACActivityMissingDataException(stringMatcher.getStringById(R.string.error_data_not_found))
        }
        //Load form information
        formsAdapter.loadById(submission.formId, object : ResultCallback<ACForm2> {
            override fun error(error: Throwable) {
                view?.showLoading(false)
                view?.showError(error)
            }

            override fun onResult(holder: ValueHolder<ACForm2>) {
                // The form is kept in a field because loadSubmission later reads it with a
                // non-null assertion.
                form = holder.data
                // Fields are indexed before the submission is loaded or validated, so the
                // repository holds the map of this form.
                indexFormFields()

                // Check form access
                if (!checkFormAccess(form)) {
                    view?.showLoading(false)
                    return
                }

                //Retrieving submission data
                if (submission.id != null) {
                    // Drafts with an id are reloaded in full from the repository; drafts without
                    // one are validated locally and shown directly.
                    loadSubmission(submission.id!!)
                } else {
                    view?.showLoading(false)
                    // Simply open it with the submission we have
                    view?.showDraftDetails(
                        resolveSubmission(submission),
                        holder.data,
                        worksessionUuid, clientName
                    )
                }
            }
        })
    }

    /**
     * Reads back what restoreState wrote; missing counters default to 0, while a missing list
     * leaves submissions null so start shows the refreshing state.
     */
    override fun saveState(savedInstanceState: Bundle?) {
        clientId = SerializableBundleSerializer.getSerializableByKey(savedInstanceState, "FormDraftsActivity.client_id") as Int?
        userId = SerializableBundleSerializer.getSerializableByKey(savedInstanceState, "FormDraftsActivity.user_id") as Int?
        submissions = SerializableBundleSerializer.getList(savedInstanceState, ACForm2Submission::class.java)
        worksessionUuid = SerializableBundleSerializer.getSerializableByKey(savedInstanceState, "FormDraftsActivity.worksession_uuid") as String?
        totalCount = SerializableBundleSerializer.getSerializableByKey(savedInstanceState, TOTAL_COUNT) as Int? ?: 0
        displayCount = SerializableBundleSerializer.getSerializableByKey(savedInstanceState, DISPLAY_COUNT) as Int? ?: 0
        page = SerializableBundleSerializer.getSerializableByKey(savedInstanceState, PAGE_EXTRA) as Int? ?: 0
        clientName = SerializableBundleSerializer.getSerializableByKey(savedInstanceState, "FormDraftsActivity.client_name") as String?
    }

    /**
     * Show available drafts
     */
    override fun start() {
        if (submissions == null) {
            view?.setRefreshing(true)
            return
        }
        // Uses the same hasNext rule as onRefresh, but this path skips publishDrafts, so upload
        // states are not rechecked and duplicate drafts are not collapsed.
        val hasNext = !submissions!!.isEmpty() && displayCount < totalCount
        // Filter out draft submissions linked to a task
        val filtered = submissions!!.filter { it.taskId == null }
        view?.showDrafts(filtered, hasNext)
    }

    override fun onDraftSelected(submission: ACForm2Submission) {
        view?.showLoading(true)
        // Saves the selected submission through the repository and shows the empty state once the
        // save completes.
        submissionAdapter.saveSubmission(submission, object : CompletionCallback {
            override fun error(error: Throwable) {
                view?.showLoading(false)
                view?.showError(error)
            }

            override fun onComplete() {
                view?.showLoading(false)
                view?.showEmptyState()
            }
        })
    }

    /**
     * Reset the paging state and clear the adapters' data
     */
    override fun loadDrafts() {
        // Returns paging to before the first page, so the next onRefresh starts a new list at page
        // 1; totalCount is left as is until the next response replaces it.
        page = 0
        submissions = null
        displayCount = 0
        submissionAdapter.clear()
        formsAdapter.clear()
    }

    /**
     * Pull a specific submission into memory
     */
    private fun loadSubmission(submissionId: Int) {
        submissionAdapter.setCompleted(true)
        //load full submission data
        submissionAdapter.loadById(submissionId, object : ResultCallback<ACForm2Submission> {
            override fun error(error: Throwable) {
                view?.showLoading(false)
                view?.showError(error)
            }

            override fun onResult(holder: ValueHolder<ACForm2Submission>) {
                view?.showLoading(false)
                // The loaded submission is marked as a draft and shown together with the form
                // stored by openSubmission.
                view?.showDraftDetails(
                    markAsDraft(holder.data!!),
                    form!!,
                    worksessionUuid, clientName
                )
            }
        })
    }

    /**
     * Validate the submission against the indexed form fields, falling back to the given
     * submission when no validated one is returned
     */
    private fun resolveSubmission(realSubmission: ACForm2Submission?): ACForm2Submission? {
        // Reindexes from the current form, so validation uses the fields of the form being opened.
        indexFormFields()
        //Resolve submission using the form information
        val validatedSubmission = submissionAdapter.validateSubmission(realSubmission)
        // Example: if validation returns null, the caller's submission is shown unchanged.
        return if (validatedSubmission != null) {
            validatedSubmission
        } else {
            realSubmission
        }
    }

    private fun markAsDraft(submission: ACForm2Submission): ACForm2Submission {
        // Copies the id into draftSubmissionId, the same link publishDrafts checks against failed
        // form submissions; this changes and returns the same object.
        submission.draftSubmissionId = submission.id
        submission.isDraft = true
        return submission
    }

    private fun publishDrafts(list: List<ACForm2Submission>, hasNext: Boolean) {
        val serializer = ACJsonSerializer()

        // Failed uploads of both types are read and decoded once up front, so the loop below only
        // matches in memory.
        val draftSubmissionsWithFailedUploads =
            uploadAdapter.findFailedByType("form_draft_submission").deserializeUploads(serializer)
        val formSubmissionsWithFailedUploads =
            uploadAdapter.findFailedByType("form_submission").deserializeUploads(serializer)

        // set state for each draft
        for (draft in list) {
            // A not-uploaded draft becomes FAILED when a failed draft upload has the same uuid. An
            // uploaded draft becomes SUBMISSION_FAILED when a failed form submission points to it
            // through draftSubmissionId. All other states are left untouched.
            if (draft.uploadState == "UPLOAD_STATE_NOT_UPLOADED") {
                val matchingDraftFound = draftSubmissionsWithFailedUploads.any { it.uuid == draft.uuid }
                if (matchingDraftFound) {
                    draft.uploadState = "UPLOAD_STATE_FAILED"
                }
            } else if (draft.uploadState == "UPLOAD_STATE_UPLOADED") {
                val matchingFormFound = formSubmissionsWithFailedUploads.any { it.draftSubmissionId == draft.id}
                if (matchingFormFound) {
                    draft.uploadState = "UPLOAD_STATE_SUBMISSION_FAILED"
                }
            }
        }

        // Example: a draft with id 7 and a copy whose draftSubmissionId is 7 fall into one group,
        // and only the one with the greater updatedDate reaches the view; each survivor keeps the
        // upload state set above.
        if(isEnabled(FeatureFlag2.FIX_FORMS_IMAGE_FIELD_ERRORS)) {
            // group the draft submissions by their draft submission id (or id), keeping only the latest one
            val latestLocalDrafts = list.groupBy { it.draftSubmissionId ?: it.id }
                .map { (_, drafts) ->
                    val latestDraft = drafts.maxByOrNull { it.updatedDate }
                    latestDraft
                }

            view?.showDrafts(latestLocalDrafts, hasNext)
        } else{
            view?.showDrafts(list, hasNext)
        }
    }

    /**
     * Index the fields of the current form by id and hand them to the submission adapter
     */
    private fun indexFormFields() {
        // A new map is built on each call, so an absent form or a null field list passes an empty
        // map to the repository.
        val fieldMap: HashMap<String, ACForm2Field> = HashMap()
        if (form != null && form!!.fields != null) {
            for (field in form!!.fields!!) {
                // Keys are field ids turned to strings; a repeated id keeps the last field.
                fieldMap[field.id.toString()] = field
            }
        }
        submissionAdapter.setFields(fieldMap)
    }

    /**
     * Member extension on upload lists: decodes each upload's dataJson as a submission and drops
     * any that decode to null, so the result can be shorter than the input.
     */
    fun List<ACUpload>.deserializeUploads(serializer: ACJsonSerializer): List<ACForm2Submission> {
        val submissions: MutableList<ACForm2Submission> = ArrayList()
        for (upload in this) {
            val submission = serializer.fromJson(upload.dataJson, ACForm2Submission::class.java)
            if (submission != null) {
                submissions.add(submission)
            }
        }
        return submissions
    }

    /**
     * Returns false after telling the view why: a missing form shows the offline-mode message, and
     * a form needing clock-in with no work session shows an error. openSubmission stops on false.
     */
    private fun checkFormAccess(form: ACForm2?): Boolean {
        if (form == null) {
            view?.showDraftCount(R.string.form_not_available_offline_mode)
            return false
        }
        if (form.requiresClockIn && !workSessionHelper.hasWorkSessions()) {
            view?.showError(R.string.error_feature_requires_clockin)
            return false
        }
        return true
    }

    companion object {
        /**
         * Bundle keys for the paging counters; the id, list and work session keys are written as
         * literal strings in restoreState and saveState.
         */
        private const val DISPLAY_COUNT = "FormDraftsPresenter.DisplayCount"
        private const val TOTAL_COUNT = "FormDraftsPresenter.TotalCount"
        private const val PAGE_EXTRA = "FormDraftsPresenter.PageExtra"
    }
}
